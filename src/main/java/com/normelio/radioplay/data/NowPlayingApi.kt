package com.normelio.radioplay.data

import com.normelio.radioplay.model.Station
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Polls the station's public metadata endpoint:
 *   fetch("https://o.tavr.media/" + station.api) and read singer/song/cover/type
 *   from the items of the returned JSON array.
 *
 * For the multi-song launchers (`api: roks4songs` etc.) the response is a list
 * of several tracks; `station.type` selects the right one (e.g. "ukr", "har").
 * Returns null on any error/miss.
 */
object NowPlayingApi {
    /**
     * One shared client; callTimeout caps the whole request at 15 seconds, beyond the separate
     * connect and read limits.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .callTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * Runs on the IO dispatcher because execute() blocks the calling thread.
     */
    suspend fun fetch(station: Station): NowPlaying? = withContext(Dispatchers.IO) {
        val api = station.api ?: return@withContext null
        val request = Request.Builder()
            .url((System.getProperty("radioplay.api") ?: StationRepository.API_BASE) + api)
            .header("Cache-Control", "no-cache")
            .build()
        try {
            client.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) return@withContext null
                val body = resp.body?.string() ?: return@withContext null
                parse(body, station)
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun parse(body: String, station: Station): NowPlaying? {
        val arr = try {
            JSONArray(body)
        } catch (_: Exception) {
            return null
        }
        var firstValid: NowPlaying? = null
        for (i in 0 until arr.length()) {
            val o: JSONObject = arr.optJSONObject(i) ?: continue
            // optString gives an empty string for a missing key, so entries lacking song or singer
            // are skipped; cover stays optional.
            val song = o.optString("song").takeIf { it.isNotBlank() } ?: continue
            val singer = o.optString("singer").takeIf { it.isNotBlank() } ?: continue
            val cover = o.optString("cover").takeIf { it.isNotBlank() }
            val entry = NowPlaying(singer, song, cover)
            // Prefer the entry whose `type` matches the station's requested type.
            if (station.type != null) {
                // A typed station with no matching entry yields null; it never falls back to the
                // first valid entry.
                if (o.optString("type") == station.type) return entry
            } else {
                if (firstValid == null) firstValid = entry
            }
        }
        return firstValid
    }
}

/*
 * Holds the radio player's UI state as Compose state and drives playback through a Media3
 * MediaController bound to PlaybackService. Construction restores the saved volume and station,
 * starts connecting the controller asynchronously and starts a ten-second now-playing poll; when
 * the connection completes, a restored station is loaded into the player without starting it. User
 * actions (select, toggle, step, volume, mute) update state first and then forward to the
 * controller if one is connected, so they only change labels until then. Now-playing requests run
 * as coroutines in viewModelScope, and onCleared tears down the poll, the listener and the
 * controller.
 */
package com.normelio.radioplay.ui

import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.normelio.radioplay.data.NowPlayingApi
import com.normelio.radioplay.data.StationRepository
import com.normelio.radioplay.model.Station
import com.normelio.radioplay.player.PlaybackService
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job

/**
 * Single source of truth for all UI state: playing station, play/pause,
 * volume/mute and now-playing metadata. It also owns the MediaController
 * connection to the PlaybackService and persists the last station/volume to
 * SharedPreferences.
 */
class RadioViewModel(application: Application) : AndroidViewModel(application) {

    var currentStation: Station? by mutableStateOf(null)
        private set
    var isPlaying by mutableStateOf(false)
        private set
    /**
     * Replaced by the station name on select or restore; never reset afterwards.
     */
    var stationLabel by mutableStateOf("Обери станцію")
        private set
    var trackLabel by mutableStateOf("Натисни play, щоб слухати")
        private set
    // True while no now-playing info has been loaded for the track label.
    var trackIdle by mutableStateOf(true)
        private set
    // Artwork URL of the current track, or null when there is none.
    var coverUrl by mutableStateOf<String?>(null)
        private set
    var volume by mutableFloatStateOf(0.8f)
        private set
    var muted by mutableStateOf(false)
        private set
    var searchQuery by mutableStateOf("")

    /**
     * Null until the async connection succeeds and again after onCleared; every player call goes
     * through a null check on it.
     */
    private var controller: MediaController? = null
    private var pollJob: Job? = null
    private val prefs = application.getSharedPreferences("radio_play", Context.MODE_PRIVATE)
    // Last non-zero volume, restored when un-muting at 0.
    private var lastVolume: Float
    private val controllerFuture: ListenableFuture<MediaController>

    /**
     * isPlaying is driven only by this callback, so the UI reflects the player's real state rather
     * than what togglePlay requested.
     */
    private val listener = object : Player.Listener {
        override fun onIsPlayingChanged(playing: Boolean) {
            isPlaying = playing
        }
    }

    init {
        // A corrupt or out-of-range stored value is clamped, and a stored 0 still leaves
        // lastVolume at the 0.8 default so un-muting has something to restore.
        val savedVolume = prefs.getFloat("radio:volume", 0.8f).coerceIn(0f, 1f)
        volume = savedVolume
        lastVolume = if (savedVolume > 0) savedVolume else 0.8f
        // The stored id is used as a list index; the -1 default makes getOrNull return null,
        // leaving no station selected.
        val savedStationId = prefs.getInt("radio:station", -1)
        currentStation = StationRepository.stations.getOrNull(savedStationId)
        currentStation?.let { stationLabel = it.name }

        val sessionToken = SessionToken(application, ComponentName(application, PlaybackService::class.java))
        controllerFuture = MediaController.Builder(application, sessionToken).buildAsync()
        // Runs on whichever thread completes the future; a failed or cancelled connection yields
        // null, so the controller stays null and playback calls become no-ops.
        controllerFuture.addListener({
            val mc = try {
                controllerFuture.get()
            } catch (e: Exception) {
                null
            }
            if (mc != null) onControllerReady(mc)
        }, MoreExecutors.directExecutor())

        startPolling()
    }

    private fun onControllerReady(mc: MediaController) {
        controller = mc
        mc.addListener(listener)
        // Pushes the restored volume to the player, since it was set before any controller
        // existed.
        mc.volume = volume
        // If a station was restored, load it so play picks up where we left off.
        currentStation?.let {
            prepareStation(it, autoplay = false)
            refreshNowPlaying()
        }
    }

    private fun prepareStation(station: Station, autoplay: Boolean) {
        val mc = controller ?: return
        val metadata = MediaMetadata.Builder()
            .setTitle(station.name)
            .setArtist("Radio Play")
            .setAlbumTitle("Radio Play")
            .build()
        val item = MediaItem.Builder()
            .setUri(station.url)
            .setMediaId(station.id.toString())
            .setMediaMetadata(metadata)
            .build()
        mc.setMediaItem(item)
        // prepare is needed because a freshly set item leaves the player idle; without it play
        // would not start buffering.
        mc.prepare()
        if (autoplay) mc.play()
    }

    fun selectStation(station: Station, autoplay: Boolean = true) {
        currentStation = station
        stationLabel = station.name
        trackLabel = "Завантаження…"
        trackIdle = true
        coverUrl = null
        prefs.edit().putInt("radio:station", station.id).apply()
        prepareStation(station, autoplay)
        refreshNowPlaying()
    }

    fun togglePlay() {
        val station = currentStation
        if (station == null) {
            // Nothing chosen yet → start from the first station.
            selectStation(StationRepository.stations.first(), autoplay = false)
            return
        }
        val mc = controller ?: return
        if (mc.isPlaying) {
            mc.pause()
        } else {
            // An idle player (never prepared, or after an error) has no loaded media, so the item
            // is set again and started instead of calling play.
            if (mc.playbackState == Player.STATE_IDLE) {
                prepareStation(station, autoplay = true)
            } else {
                mc.play()
            }
            trackLabel = "Завантаження…"
            trackIdle = true
            refreshNowPlaying()
        }
    }

    fun next() = step(1)
    fun prev() = step(-1)

    private fun step(direction: Int) {
        val list = StationRepository.stations
        val current = currentStation
        if (current == null) {
            selectStation(list.first(), autoplay = false)
            return
        }
        val size = list.size
        // Wraps in both directions using the station id as the list position: with 5 stations and
        // id 0, stepping -1 gives ((-1 % 5) + 5) % 5 = 4.
        val index = (((current.id + direction) % size) + size) % size
        selectStation(list[index], autoplay = false)
    }

    fun updateVolume(value: Float) {
        volume = value.coerceIn(0f, 1f)
        // Dragging to 0 keeps the previous lastVolume, so un-muting restores the last audible
        // level.
        if (volume > 0f) {
            muted = false
            lastVolume = volume
        }
        applyVolume()
        prefs.edit().putFloat("radio:volume", volume).apply()
    }

    fun toggleMute() {
        // Muting at volume 0 is treated as un-muting, which also lifts the volume; e.g. volume 0
        // with lastVolume 0.6 becomes 0.6. The mute flag itself is not persisted.
        if (!muted && volume != 0f) {
            muted = true
        } else {
            muted = false
            if (volume == 0f) {
                volume = if (lastVolume > 0f) lastVolume else 0.5f
            }
        }
        applyVolume()
    }

    private fun applyVolume() {
        controller?.volume = if (muted) 0f else volume
    }

    private fun refreshNowPlaying() {
        val station = currentStation ?: return
        viewModelScope.launch {
            val data = NowPlayingApi.fetch(station)
            // Guard against a station change racing the request.
            if (currentStation?.id != station.id) return@launch
            // A response with neither singer nor song falls back to the live label, as does a
            // failed fetch returning null.
            if (data != null && (data.singer != null || data.song != null)) {
                trackLabel = when {
                    data.singer != null && data.song != null -> "${data.singer} — ${data.song}"
                    data.song != null -> data.song
                    else -> data.singer ?: ""
                }
                trackIdle = false
                coverUrl = data.cover
            } else {
                trackLabel = "Наживо"
                trackIdle = false
                coverUrl = null
            }
        }
    }

    private fun startPolling() {
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            while (isActive) {
                // Each tick launches a separate fetch, so a slow request can overlap the next one;
                // the station-id guard drops stale results.
                delay(10_000)
                if (currentStation != null) refreshNowPlaying()
            }
        }
    }

    override fun onCleared() {
        pollJob?.cancel()
        controller?.removeListener(listener)
        controller?.release()
        // A connection still pending is cancelled, so its controller is released too.
        controllerFuture.cancel(false)
        controller = null
        super.onCleared()
    }
}

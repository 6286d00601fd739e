/*
 * Tests the now-playing lookup against a local MockWebServer, and the player bar label built from
 * it. Each test sets the radioplay.api system property to the server's root, so requests land
 * there, and the earlier value is put back afterwards. answer() queues responses, which are
 * consumed in request order. fetch() picks a station by its position in StationRepository.stations
 * and runs the lookup to completion on the test thread.
 */
package com.normelio.radioplay

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.normelio.radioplay.data.NowPlaying
import com.normelio.radioplay.data.NowPlayingApi
import com.normelio.radioplay.data.StationRepository
import com.normelio.radioplay.ui.RadioViewModel
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** NowPlayingApi.fetch against MockWebServer as the endpoint, and the player bar's label. */
@RunWith(RobolectricTestRunner::class)
class NowPlayingTest {
    /**
     * As rule 0 the server is up before ServiceHost and the activity start, and it is shut down
     * after both.
     */
    @get:Rule(order = 0) val server = MockWebServer()
    @get:Rule(order = 1) val host = ServiceHost()
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()
    /**
     * Read at construction, before pointAtServer runs, so restore can put the earlier value back.
     */
    private val before = System.getProperty("radioplay.api")

    @Before
    fun pointAtServer() {
        System.setProperty("radioplay.api", server.url("/").toString())
    }

    @After
    fun restore() {
        System.setProperty("radioplay.api", before)
    }

    private fun answer(body: String, code: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    private fun fetch(id: Int) = runBlocking { NowPlayingApi.fetch(StationRepository.stations[id]) }

    @Test
    fun typedStationTakesOnlyTheEntryOfItsOwnType() {
        val songs = """[{"singer":"Go_A","song":"Шум","type":"ukr"},{"singer":"Artbat","song":"Horizon","cover":"c.png","type":"deep"}]"""
        answer(songs)
        // Station 2 takes only the entry of its own type, even though the first entry also has
        // both fields; the cover is carried through.
        assertEquals(NowPlaying("Artbat", "Horizon", "c.png"), fetch(2))
        // The request path shows which endpoint station 2 uses.
        assertEquals("/kiss3songs", server.takeRequest().path)
        answer(songs)
        // Station 3's type matches neither entry, so the result is null rather than a fallback to
        // another entry.
        assertNull(fetch(3))
    }

    @Test
    fun untypedStationTakesTheFirstEntryWithSongAndSinger() {
        answer("""[{"song":"Реклама"},{"singer":"Jamala"},{"singer":"Jamala","song":"1944"},{"singer":"Go_A","song":"Шум"}]""")
        // Entries missing singer or song are skipped; the first complete entry wins, and an absent
        // cover gives null.
        assertEquals(NowPlaying("Jamala", "1944", null), fetch(0))
        assertEquals("/kiss", server.takeRequest().path)
    }

    @Test
    fun failuresGiveNullAndStationWithoutApiMakesNoRequest() {
        // A 500 status gives null, and so does a JSON object where an array is expected. Station
        // 26 sends no request, so only two requests reach the server.
        answer("""[{"singer":"Jamala","song":"1944"}]""", 500)
        assertNull(fetch(0))
        answer("""{"singer":"Jamala","song":"1944"}""")
        assertNull(fetch(0))
        assertNull(fetch(26))
        assertEquals(2, server.requestCount)
    }

    @Test
    fun playerBarShowsSingerAndSongThenLiveWhenAPollFails() {
        val vm = ViewModelProvider(compose.activity)[RadioViewModel::class.java]
        // The app's MediaController has to be connected before a tap can reach the player.
        awaitMain { host.appConnected }
        answer("""[{"singer":"Jamala","song":"1944","cover":"http://localhost:9/c.png"}]""")
        compose.onNodeWithText("Ефір KISS FM").performClick()
        // The label is the singer, an em dash, then the song.
        awaitMain { vm.trackLabel == "Jamala — 1944" }
        assertEquals("http://localhost:9/c.png", vm.coverUrl)
        // The next poll, 10 s on, fails.
        answer("", 503)
        // awaitMain moves the looper clock, so the 10 s poll delay passes without real waiting.
        // The failed poll puts back the live text and clears the cover.
        awaitMain { vm.trackLabel == "Наживо" }
        assertEquals(2, server.requestCount)
        assertNull(vm.coverUrl)
    }
}

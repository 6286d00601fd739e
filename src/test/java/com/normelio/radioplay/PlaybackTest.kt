/*
 * Tests the screen's playback controls end to end. Clicks and view-model calls go through
 * RadioViewModel and the app's MediaController to the player owned by PlaybackService, which the
 * tests read directly through ServiceHost. The controller applies commands asynchronously, so each
 * check on the player waits in awaitMain. Selection and volume are also saved in the radio_play
 * shared preferences, and the tests read them back.
 */
package com.normelio.radioplay

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import com.normelio.radioplay.data.StationRepository
import com.normelio.radioplay.ui.RadioViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The screen's controls reach PlaybackService's player through the app's MediaController. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class PlaybackTest {
    @get:Rule(order = 0) val host = ServiceHost()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()
    private lateinit var vm: RadioViewModel
    /**
     * This is a getter because compose.activity exists only after the rule has launched the
     * activity; an initializer would run too early.
     */
    private val prefs get() = compose.activity.getSharedPreferences("radio_play", Context.MODE_PRIVATE)

    @Before
    fun connect() {
        vm = ViewModelProvider(compose.activity)[RadioViewModel::class.java]
        // Every test drives the player through the connected controller, so setup waits for that
        // connection.
        awaitMain { host.appConnected }
    }

    /**
     * The media item id is the station's index as a string; the result is null when no item is
     * set.
     */
    private fun playerStationId() = host.player.currentMediaItem?.mediaId?.toInt()

    @Test
    fun tappingACardSavesItAndPlaysItsStream() {
        compose.onNodeWithText("KISS FM Deep").performClick()
        assertEquals("KISS FM Deep", vm.stationLabel)
        // The choice is saved at once, before the player has the item, so this check needs no
        // wait.
        assertEquals(2, prefs.getInt("radio:station", -1))
        awaitMain { playerStationId() == 2 }
        val item = host.player.currentMediaItem!!
        // The item carries the station's stream URL as its URI and the station name as its title.
        assertEquals(StationRepository.stations[2].url, item.localConfiguration!!.uri.toString())
        assertEquals("KISS FM Deep", item.mediaMetadata.title)
        assertTrue(host.player.playWhenReady)
    }

    @Test
    fun playButtonSelectsTheFirstStationThenPlaysAndRePreparesFromIdle() {
        compose.onNodeWithContentDescription("Відтворити").performClick()
        // With nothing selected, play first selects station 0 and only prepares it; playWhenReady
        // stays false.
        awaitMain { playerStationId() == 0 }
        assertEquals("Ефір KISS FM", vm.stationLabel)
        assertFalse(host.player.playWhenReady)
        // The stream cannot load here, so the player falls back to idle with an error.
        awaitMain { host.player.playbackState == Player.STATE_IDLE && host.player.playerError != null }
        // A playlist-change timeline event shows that the item was set again, not just resumed.
        var itemSetAgain = false
        host.player.addListener(object : Player.Listener {
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                itemSetAgain = itemSetAgain || reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED
            }
        })
        // Play from idle with an error must prepare again. The error clears, playWhenReady turns
        // on and the same station 0 is set anew.
        compose.onNodeWithContentDescription("Відтворити").performClick()
        awaitMain { host.player.playWhenReady }
        assertNull(host.player.playerError)
        assertTrue(itemSetAgain)
        assertEquals(0, playerStationId())
    }

    @Test
    fun skipButtonsWrapAroundAllStations() {
        // prev with nothing selected picks station 0, paused. prev again wraps to index 32, the
        // last of 33 stations. next from 32 wraps to 0, then moves on to 1.
        vm.prev()
        awaitMain { playerStationId() == 0 }
        assertFalse(host.player.playWhenReady)
        vm.prev()
        awaitMain { playerStationId() == 32 }
        assertEquals("Radio Jazz Groove", vm.stationLabel)
        vm.next()
        awaitMain { playerStationId() == 0 }
        vm.next()
        awaitMain { playerStationId() == 1 }
    }

    @Test
    fun sliderAndMuteSetThePlayersVolume() {
        // The slider is found by its range, value 0.8 in 0..1, which is the starting volume.
        val slider = compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.8f, 0f..1f)))
        slider.performSemanticsAction(SemanticsActions.SetProgress) { it(0.4f) }
        awaitMain { host.player.volume == 0.4f }
        assertEquals(0.4f, prefs.getFloat("radio:volume", -1f))
        compose.onNodeWithContentDescription("Гучність").performClick()
        awaitMain { host.player.volume == 0f }
        // Mute drops the player to 0 but keeps vm.volume at 0.4, the level that unmute restores.
        assertEquals(0.4f, vm.volume)
        compose.onNodeWithContentDescription("Гучність").performClick()
        awaitMain { host.player.volume == 0.4f }
        // The slider at 0 then mute restores the last level above 0; values past the ends are clamped.
        vm.updateVolume(-1f)
        awaitMain { host.player.volume == 0f }
        // -1 is clamped and saved as 0. Unmuting then restores 0.4, the last level above 0.
        assertEquals(0f, prefs.getFloat("radio:volume", -1f))
        compose.onNodeWithContentDescription("Гучність").performClick()
        awaitMain { host.player.volume == 0.4f }
        vm.updateVolume(3f)
        // 3 is clamped to 1.
        awaitMain { host.player.volume == 1f }
    }
}

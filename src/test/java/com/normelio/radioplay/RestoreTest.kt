/*
 * Tests what a fresh launch restores from saved preferences. The values are written before the
 * launch; ActivityScenario then starts MainActivity, and the empty compose rule attaches to it.
 * Station 5 must come back prepared but paused, at the saved volume. Index 33, one past the last
 * station, must leave the player with no item.
 */
package com.normelio.radioplay

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.normelio.radioplay.ui.RadioViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A new launch on the same app data restores the saved station and volume. */
@RunWith(RobolectricTestRunner::class)
class RestoreTest {
    @get:Rule(order = 0) val host = ServiceHost()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    private fun launchWithSaved(stationId: Int, volume: Float): RadioViewModel {
        ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("radio_play", 0).edit()
            .putInt("radio:station", stationId).putFloat("radio:volume", volume).commit()
        lateinit var vm: RadioViewModel
        // onActivity runs once the activity is up and takes the same view model instance the
        // screen uses.
        ActivityScenario.launch(MainActivity::class.java).onActivity { vm = ViewModelProvider(it)[RadioViewModel::class.java] }
        awaitMain { host.appConnected }
        return vm
    }

    @Test
    fun savedStationIsPreparedWithoutPlayingAndVolumeRestored() {
        val vm = launchWithSaved(5, 0.3f)
        assertEquals("Хіт FM Українські хіти", vm.stationLabel)
        awaitMain { host.player.currentMediaItem?.mediaId == "5" }
        assertFalse(host.player.playWhenReady)
        // The saved 0.3 reaches both the player and the view model.
        assertEquals(0.3f, host.player.volume)
        assertEquals(0.3f, vm.volume)
    }

    @Test
    fun savedIdPastTheEndRestoresNoStation() {
        launchWithSaved(33, 0.8f)
        compose.onNodeWithText("Обери станцію").assertExists()
        // Lets pending work settle before checking that no item was ever set.
        compose.waitForIdle()
        assertEquals(0, host.player.mediaItemCount)
    }
}

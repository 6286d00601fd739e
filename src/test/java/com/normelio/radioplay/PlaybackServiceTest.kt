/*
 * Tests PlaybackService directly through Robolectric's service controller, with no binding.
 * withService creates the service and takes its session via onGetSession. It always destroys the
 * service afterwards, even after a failed assertion, so the next service can build its session.
 * The tests check three things. Every controller package gets the same session, whose activity
 * intent opens MainActivity. Removing the task stops the service unless playback is wanted.
 * Destroying releases the player and drops the session.
 */
package com.normelio.radioplay

import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import com.normelio.radioplay.player.PlaybackService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** PlaybackService owns the player and its one session. */
@RunWith(RobolectricTestRunner::class)
class PlaybackServiceTest {
    /**
     * Test-only controller info in which only the package name varies between calls.
     */
    private fun controllerInfo(pkg: String) =
        MediaSession.ControllerInfo.createTestOnlyControllerInfo(pkg, 0, 0, 0, 0, false, Bundle.EMPTY)

    /** Creates a service, runs block on it, then destroys it. */
    private fun withService(block: (PlaybackService, MediaSession) -> Unit) {
        val controller = Robolectric.buildService(PlaybackService::class.java).create()
        try {
            // !! fails at once if the service refuses the first controller.
            block(controller.get(), controller.get().onGetSession(controllerInfo("app"))!!)
        } finally {
            // Destroying in finally releases the session even after a failed assertion; a session
            // left behind would block the next service's session.
            controller.destroy()
        }
    }

    @Test
    fun everyControllerGetsTheOneSessionWhichReopensMainActivity() = withService { service, session ->
        assertSame(session, service.onGetSession(controllerInfo("com.example.notification")))
        // Robolectric's shadow of the PendingIntent exposes the intent it wraps.
        val intent = shadowOf(session.sessionActivity).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component?.className)
    }

    @Test
    fun removingTheTaskStopsTheServiceOnlyWhenNothingPlays() {
        // There are three cases: no media item, an item with playWhenReady false, and one with
        // playWhenReady true. Only the last keeps the service running.
        withService { service, _ ->
            service.onTaskRemoved(null)
            assertTrue(shadowOf(service).isStoppedBySelf)
        }
        withService { service, session ->
            session.player.setMediaItem(MediaItem.fromUri("http://localhost:9/stream"))
            session.player.playWhenReady = false
            service.onTaskRemoved(null)
            assertTrue(shadowOf(service).isStoppedBySelf)
        }
        withService { service, session ->
            session.player.setMediaItem(MediaItem.fromUri("http://localhost:9/stream"))
            session.player.playWhenReady = true
            service.onTaskRemoved(null)
            assertFalse(shadowOf(service).isStoppedBySelf)
        }
    }

    @Test
    fun onDestroyReleasesPlayerAndSession() {
        val controller = Robolectric.buildService(PlaybackService::class.java).create()
        val player = controller.get().onGetSession(controllerInfo("app"))!!.player as ExoPlayer
        controller.destroy()
        // isReleased belongs to ExoPlayer, hence the cast when the player was taken.
        assertTrue(player.isReleased)
        // Once destroyed, the service hands out no session, not even the released one.
        assertNull(controller.get().onGetSession(controllerInfo("app")))
        // A released session frees its id, so a new service can build its own.
        Robolectric.buildService(PlaybackService::class.java).create().destroy()
    }
}

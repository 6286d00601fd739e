/*
 * Test plumbing shared by the Robolectric tests: a JUnit rule around one PlaybackService per test,
 * and a polling wait on the main looper. Tests order this rule before the compose rule, so the
 * binder is registered before MainActivity starts and binds.
 */
package com.normelio.radioplay

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.normelio.radioplay.player.PlaybackService
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.Duration

/**
 * Android's part of starting the app, which Robolectric leaves out: creates PlaybackService and hands
 * its binder to bindService, so the app's MediaController reaches it. Destroyed after each test.
 */
class ServiceHost : ExternalResource() {
    lateinit var controller: ServiceController<PlaybackService>
    val service: PlaybackService get() = controller.get()
    /**
     * single() fails if the service holds no session or more than one.
     */
    val player: Player get() = service.sessions.single().player
    /** True once a controller other than the media notification's, the app's, is connected. */
    val appConnected: Boolean
        get() = service.sessions.singleOrNull()?.let { s -> s.connectedControllers.any { !s.isMediaNotificationController(it) } } == true

    override fun before() {
        // Each test has a new Application, but lifecycle's AndroidViewModelFactory keeps the first one
        // in a static field, which would hand RadioViewModel an earlier test's Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        val app = ApplicationProvider.getApplicationContext<Application>()
        controller = Robolectric.buildService(PlaybackService::class.java).create()
        // onBind with the session service action returns the binder that a MediaController
        // connects to.
        val binder = service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), binder)
    }

    override fun after() {
        // Destroying releases the session, so the next test's service can build its own.
        controller.destroy()
    }
}

/**
 * Runs the main looper, moving its clock on, until condition holds: the player's own thread and the
 * app's delays run on that clock, which Compose's waitUntil does not move.
 */
fun awaitMain(condition: () -> Boolean) {
    // 200 rounds of 100 ms give the 20 s of looper time named in the failure message. The short
    // real sleep lets other threads, such as the player's, post their results.
    repeat(200) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    // The condition is checked once more after the last clock step, so a result arriving on the
    // final round still passes.
    assertTrue("still not so after 20 s of the main looper's clock", condition())
}

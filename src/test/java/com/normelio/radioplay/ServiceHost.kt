package com.normelio.radioplay

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media3.common.Player
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.normelio.radioplay.player.PlaybackService
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Android's part of starting the app, which Robolectric leaves out: creates PlaybackService and hands
 * its binder to bindService, so the app's MediaController reaches it. Destroyed after each test.
 */
class ServiceHost : ExternalResource() {
    lateinit var controller: ServiceController<PlaybackService>
    val service: PlaybackService get() = controller.get()
    val player: Player get() = service.sessions.single().player

    override fun before() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        controller = Robolectric.buildService(PlaybackService::class.java).create()
        val binder = service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), binder)
    }

    override fun after() {
        controller.destroy()
    }
}

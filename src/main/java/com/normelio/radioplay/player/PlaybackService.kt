package com.normelio.radioplay.player

import android.app.PendingIntent
import android.content.Intent
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.normelio.radioplay.MainActivity

/**
 * Owns the ExoPlayer and exposes it through a media session, so playback
 * runs in a service rather than in the Activity.
 */
class PlaybackService : MediaSessionService() {

    /**
     * Null before onCreate and after onDestroy; onGetSession hands it out as is.
     */
    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        val player = ExoPlayer.Builder(this)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build(),
                /* handleAudioFocus= */ true,
            )
            .setHandleAudioBecomingNoisy(true)
            // Live streams need both the CPU and the network kept awake.
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()

        // Tapping the session (e.g. its notification) reopens the app.
        val sessionActivity = PendingIntent.getActivity(
            this,
            /* requestCode= */ 0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        mediaSession = MediaSession.Builder(this, player)
            .setSessionActivity(sessionActivity)
            .build()
    }

    /**
     * Every controller gets this one session, or null once destroyed.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    override fun onTaskRemoved(rootIntent: Intent?) {
        // If nothing is actively playing when the user swipes the app away,
        // stop the service; otherwise leave it running.
        val player = mediaSession?.player
        // No session, paused playback, or an empty playlist all count as not playing.
        if (player == null || !player.playWhenReady || player.mediaItemCount == 0) {
            stopSelf()
        }
    }

    override fun onDestroy() {
        mediaSession?.run {
            // The session does not own the player, so release the player first, then the session.
            player.release()
            release()
        }
        // Cleared so onGetSession and onTaskRemoved never see a released session.
        mediaSession = null
        super.onDestroy()
    }
}

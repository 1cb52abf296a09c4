/*
 * Starts the media session service under Robolectric and hands its binder to the shadow
 * application, so a media controller built from the service's session token can bind to it. The
 * test then drives the service's player only through that controller. After each command it idles
 * the looper, so the command reaches the player before the player is read directly. Seeking waits
 * until both ends report the song seekable.
 */
package com.dalvevan.cast.universal

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionToken
import com.dalvevan.airplay_mirror_sender.exoplayer.CastMediaSessionService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The media session service (CastMediaSessionService): a media controller (the system's media
 * controls, a headset) that connects to it drives the player whose output is cast: the item it
 * sets, play, pause and seek reach that player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CastMediaSessionTest {
    @Test
    fun aMediaControllerSetsPlaysPausesAndSeeksTheCastPlayer() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(CastMediaSessionService::class.java).create().get()
        val component = ComponentName(app, CastMediaSessionService::class.java)
        // onBind with the session service action returns the binder the controller's connection
        // needs. Registering it with the shadow application below makes bindService for this
        // component return that binder.
        val binder = service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component))
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder)
        val connecting = MediaController.Builder(app, SessionToken(app, component)).buildAsync()
        // The controller connects asynchronously, so the looper is idled in up to 50 steps until
        // the future completes. The get() below returns at once only if it did.
        repeat(50) { if (!connecting.isDone) TestApp.idle(100) }
        val controller = connecting.get()
        val player = service.player!!
        // 400 silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz): 10 s the player can seek in
        val frame = ByteArray(417).also { it[0] = 0xFF.toByte(); it[1] = 0xFB.toByte(); it[2] = 0x90.toByte() }
        // Writing an empty array first truncates any file left from an earlier run, so the song is
        // exactly 400 frames.
        val song = File(app.cacheDir, "song.mp3").apply { writeBytes(ByteArray(0)); repeat(400) { appendBytes(frame) } }

        controller.setMediaItem(MediaItem.fromUri(Uri.fromFile(song)))
        controller.prepare()
        controller.play()
        TestApp.idle(500)
        assertEquals(song.path, player.currentMediaItem!!.localConfiguration!!.uri.path)
        assertTrue(player.playWhenReady)

        controller.pause()
        TestApp.idle(500)
        assertFalse(player.playWhenReady)
        // The seek is sent only once player and controller both report the item seekable, which
        // happens after the song has been prepared.
        TestApp.waitUntil("the song prepared", 60) { player.isCurrentMediaItemSeekable && controller.isCurrentMediaItemSeekable }
        controller.seekTo(5_000)
        TestApp.idle(500)
        // 5,000 ms is the middle of the 10 s song, well within its seekable length.
        assertEquals(5_000, player.currentPosition)
    }
}

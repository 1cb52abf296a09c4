/*
 * Runs a cast against one ChromecastStandIn, which is announced over SSDP for the whole class. The
 * test connects from the home screen, waits for a Cast session on the shared player in
 * CastPlayerHolder, casts a song and then calls each control in turn. After every call it waits
 * until the Chromecast's record shows the command and, where it applies, until the player's state
 * matches. sent counts recorded commands, so each control must arrive exactly once.
 */
package com.dalvevan.cast.universal

import android.net.Uri
import android.provider.MediaStore
import app.cast.control.PlaybackItemState
import app.cast.support.CastPlayerHolder
import com.dalvevan.cast.universal.CastJobs.waitUntil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remote.common.media.local.audio.AudioItem
import standin.tv.cast.ChromecastStandIn
import standin.tv.cast.PlaybackRecord
import tvstandin.SsdpStandIn

/**
 * On a Chromecast (the Cast framework stand-in): a song cast to the connected Chromecast
 * is loaded from a URL on the phone and played, and the player's controls (pause, resume, seek,
 * volume, mute, stop) reach the Chromecast as media commands; its state comes back to the player.
 */
@RunWith(RobolectricTestRunner::class)
class ChromecastCastTest {
    companion object {
        val chromecast = ChromecastStandIn("127.0.0.17", "Kitchen Chromecast")
        lateinit var ssdp: SsdpStandIn

        @JvmStatic @BeforeClass fun start() { ssdp = CastJobs.startTvs(chromecast) }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            chromecast.stop()
        }
    }

    /**
     * This is a getter, so each read takes the Chromecast's current record rather than one
     * captured earlier.
     */
    private val record: PlaybackRecord get() = chromecast.record()

    @Test
    fun castsASongAndThePlayerControlsReachTheChromecast() {
        /**
         * CastJobs reads the TV's record through this same getter.
         */
        CastJobs.tvRecord = { record }
        CastJobs.phone()
        val file = CastJobs.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song.mp3", 30_000)
        CastJobs.connect(TestApp.home(), chromecast.name)
        val player = CastPlayerHolder.player
        waitUntil("the Cast session") { player.sessionId != null }
        /**
         * The session id must start with "GC_". The id itself is the failure message, so a wrong
         * one is shown.
         */
        assertTrue(player.sessionId!!, player.sessionId!!.startsWith("GC_"))

        CastPlayerHolder.play(AudioItem(9L, "song.mp3", "audio/mpeg", 30_000, "Album", Uri.fromFile(file), file.path,
            120_000L, 0L, "Artist", 1L), null)
        CastJobs.assertServes({ record }, file, 1)
        assertEquals("audio/mpeg", record.lastMedia().kind)
        /**
         * Playing counts only when the Chromecast and the phone's player both report it, which
         * shows the state has come back to the player.
         */
        waitUntil("playing") {
            record.state() == PlaybackRecord.State.PLAYING && player.currentState()?.state == PlaybackItemState.PlaybackState.PLAYING
        }
        val session = player.sessionId!!
        player.castImpl.pause(session)
        waitUntil("pause") {
            record.state() == PlaybackRecord.State.PAUSED && player.currentState()?.state == PlaybackItemState.PlaybackState.PAUSE
        }
        player.castImpl.resume(session)
        waitUntil("resume") { record.state() == PlaybackRecord.State.PLAYING }
        player.seekTo(30_000L)
        waitUntil("seek") { sent("seek", "30000") == 1 }
        /**
         * A volume of 0.5 appears in the Chromecast's record as 50.
         */
        player.castImpl.volume(session, 0.5)
        waitUntil("volume") { sent("setVolume", "50") == 1 }
        player.castImpl.mute(session, true)
        waitUntil("mute") { sent("mute", "true") == 1 }
        /**
         * Stop goes through the player itself rather than straight to the back-end.
         */
        player.stop(true)
        waitUntil("stop") { sent("stop") == 1 }
    }

    /** How many times the Chromecast got [command] (with [value], unless null). */
    private fun sent(command: String, value: String? = null) =
        record.commands().count { it.name == command && (value == null || it.value == value) }
}

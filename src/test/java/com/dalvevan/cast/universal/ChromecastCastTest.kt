package com.dalvevan.cast.universal

import android.net.Uri
import app.cast.control.PlaybackItemState
import app.cast.support.CastPlayerHolder
import com.dalvevan.cast.universal.CastJobs.waitUntil
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remote.common.media.local.audio.AudioItem
import standin.tv.cast.ChromecastStandIn
import standin.tv.cast.PlaybackRecord
import java.io.File
import java.net.URL

/**
 * Issues 4 and 5 on a Chromecast (the Cast framework stand-in): the user connects the Chromecast
 * from the home screen (a Cast session: the receiver app is launched) and picks a photo of the
 * album; the Chromecast is told to load a URL on the phone that serves the photo's bytes, a swipe
 * casts the next photo, stop ends the cast. Then a song is cast and the player's controls (pause,
 * resume, seek, volume, mute, stop) reach the Chromecast as its media commands.
 */
@RunWith(RobolectricTestRunner::class)
class ChromecastCastTest {
    companion object {
        val chromecast = ChromecastStandIn("127.0.0.13", "Kitchen Chromecast")
        val ssdp by lazy { CastJobs.startTvs(chromecast) }

        @JvmStatic @AfterClass fun stop() {
            ssdp.stop()
            chromecast.stop()
        }
    }

    private val record: PlaybackRecord get() = chromecast.record()

    @Test
    fun castsPhotosAndASongAndControlsThePlayer() {
        ssdp
        CastJobs.phone()
        val photos = listOf("beach.jpg", "dunes.jpg").map { CastJobs.photo(it, "Holiday") }
        val home = TestApp.home()
        CastJobs.connect(home, chromecast.name)
        val player = CastPlayerHolder.player
        waitUntil("the Cast session", record) { player.sessionId != null }
        assertTrue(player.sessionId!!, player.sessionId!!.startsWith("GC_"))
        assertNotNull(chromecast.runningApp())

        CastJobs.tap(home.binding.rvList, 3)
        val browse = CastJobs.next(home) as ImageBrowseActivity
        waitUntil("the photos listed") { browse.adapter.value.data.size == 2 }
        CastJobs.tap(browse.binding.rvGrid, 0)
        val screen = CastJobs.next(browse) as ImagePlayActivity
        assertServes(photos[0], 1)
        assertEquals("image/jpeg", record.lastMedia().kind)
        screen.binding.vpImages.currentItem = 1
        assertServes(photos[1], 2)
        screen.binding.tvStopCasting.performClick()
        waitUntil("stop", record) { sent("stop") == 1 }

        val song = CastJobs.addMedia(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "song.mp3", 30_000)
        CastPlayerHolder.play(AudioItem(9L, "song.mp3", "audio/mpeg", 30_000, "Album", Uri.fromFile(song), song.path,
            120_000L, 0L, "Artist", 1L), null)
        assertServes(song, 3)
        assertEquals("audio/mpeg", record.lastMedia().kind)
        waitUntil("playing", record) {
            record.state() == PlaybackRecord.State.PLAYING && player.currentState()?.state == PlaybackItemState.PlaybackState.PLAYING
        }
        val session = player.sessionId!!
        player.castImpl.pause(session)
        waitUntil("pause", record) {
            record.state() == PlaybackRecord.State.PAUSED && player.currentState()?.state == PlaybackItemState.PlaybackState.PAUSE
        }
        player.castImpl.resume(session)
        waitUntil("resume", record) { record.state() == PlaybackRecord.State.PLAYING }
        player.seekTo(30_000L)
        waitUntil("seek", record) { sent("seek", "30000") == 1 }
        player.castImpl.volume(session, 0.5)
        waitUntil("volume", record) { sent("setVolume", "50") == 1 }
        player.castImpl.mute(session, true)
        waitUntil("mute", record) { sent("mute", "true") == 1 }
        player.stop(true)
        waitUntil("stop", record) { sent("stop") == 2 }
    }

    /** The [count]th media the Chromecast loaded is a URL on the phone serving [file]'s bytes. */
    private fun assertServes(file: File, count: Int) {
        waitUntil("${file.name} on the TV", record) { record.media().size == count && record.lastMedia().fetchDone }
        val url = record.lastMedia().url
        assertTrue(url, url.startsWith("http://127.0.0.1:"))
        assertArrayEquals(file.readBytes(), URL(url).readBytes())
    }

    /** How many times the Chromecast got [command] (with [value], unless null). */
    private fun sent(command: String, value: String? = null) =
        record.commands().count { it.name == command && (value == null || it.value == value) }
}

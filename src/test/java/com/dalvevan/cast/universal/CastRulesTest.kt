/*
 * Checks the phone's media server and the shared player with no TVs involved. Each serve call
 * writes a 1,000-byte file, starts a StreamWebServer on a free port, registers the file with
 * CastUrlRegistry and returns its local URL; get and body then fetch that URL over
 * HttpURLConnection. The player tests wire a PlayStateListener to a recording Backend and a
 * started work thread. The listener calls the back-end from that thread, so each expectation polls
 * the back-end's queue with a timeout.
 */
package com.dalvevan.cast.universal

import android.app.Application
import android.os.Handler
import app.cast.control.CastControl
import app.cast.control.MediaFetcher
import app.cast.control.MediaTranscoder
import app.cast.control.PlayEvent
import app.cast.control.PlayStateListener
import app.cast.control.PlaybackItemState
import app.stream.CastUrlRegistry
import app.stream.CastUrlRegistry.CastMediaEntry
import app.stream.CastUrlRegistry.CastTarget
import app.stream.CastUrlRegistry.UrlSource
import app.stream.StreamWebServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import remote.common.media.MediaItem
import remote.common.media.web.WebsiteMediaItem
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The rules the cast jobs rest on: the phone's media server, its addresses, the shared player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CastRulesTest {
    /**
     * Byte i holds i truncated to a byte, so the offsets within any 256-byte window all hold
     * different values. A range served from the wrong offset therefore fails the array comparison.
     */
    private val bytes = ByteArray(1000) { it.toByte() }

    private fun serve(target: CastTarget, mimeType: String, name: String = "clip.mp4"): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(bytes) }
        // Port 0 lets the system pick a free port. The socket is closed again right away, so the
        // server can bind that port next.
        val port = ServerSocket(0).use { it.localPort }
        StreamWebServer(RuntimeEnvironment.getApplication(), port).engine.start()
        // The registry returns the URL path segment for the entry, built with the file's
        // extension, and that segment is appended to the server's address.
        val segment = CastUrlRegistry.register(CastMediaEntry(file.path, UrlSource.localPath, target, mimeType), CastUrlRegistry.getExtension(file.path))
        return "http://127.0.0.1:$port/$segment"
    }

    /**
     * This only sets up the request; nothing is sent until a response field is read. The Range
     * header is added only when a range is given.
     */
    private fun get(url: String, range: String? = null) = (URL(url).openConnection() as HttpURLConnection).apply {
        range?.let { setRequestProperty("Range", it) }
    }

    /**
     * HttpURLConnection throws when the input stream is read for an error status, so codes of 400
     * and up read the error stream instead.
     */
    private fun HttpURLConnection.body() = (if (responseCode < 400) inputStream else errorStream).readBytes()

    @Test
    fun servesTheByteRangeATvAsksFor() {
        val url = serve(CastTarget.OTHER, "video/mp4")
        get(url, "bytes=10-19").run {
            // A satisfiable range answers 206. Both ends of "10-19" are inclusive, which gives 10
            // bytes, the same as copyOfRange(10, 20).
            assertEquals(206, responseCode)
            assertEquals("bytes 10-19/1000", getHeaderField("Content-Range"))
            assertArrayEquals(bytes.copyOfRange(10, 20), body())
        }
        get(url, "bytes=990-").run {
            // An open-ended range runs to the last byte: 990 through 999 of 1,000.
            assertEquals("bytes 990-999/1000", getHeaderField("Content-Range"))
            assertArrayEquals(bytes.copyOfRange(990, 1000), body())
        }
        get(url).run {
            // Without a Range header, the whole file comes back with 200 and the MIME type it was
            // registered with.
            assertEquals(200, responseCode)
            assertEquals("video/mp4", contentType)
            assertArrayEquals(bytes, body())
        }
        // The first byte asked for, 1000, lies past the last index, 999, so the range can't be
        // satisfied.
        assertEquals(416, get(url, "bytes=1000-").responseCode)
        // A segment that was never registered is not found.
        assertEquals(404, get(url.substringBeforeLast('/') + "/unknown.mp4").responseCode)
    }

    @Test
    fun givesDlnaRenderersTheirTransferHeadersAndATypeFromThePath() {
        // The Chromecast path hands the title where the MIME type goes.
        get(serve(CastTarget.DLNA, "Beach at noon", "beach.jpg")).run {
            // For a DLNA target the type follows the .jpg extension, not the title passed in as
            // the MIME type.
            assertEquals("image/jpeg", contentType)
            assertEquals("Interactive", getHeaderField("transferMode.dlna.org"))
            assertEquals("DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=01700000000000000000000000000000", getHeaderField("contentFeatures.dlna.org"))
        }
        // A Fire TV target gets no DLNA transfer header.
        assertNull(get(serve(CastTarget.FIRE_TV, "video/mp4")).getHeaderField("transferMode.dlna.org"))
    }

    @Test
    fun takesTheExtensionFromTheLastPathSegmentOnly() {
        // The dot in the directory name is ignored, and the extension keeps its case.
        assertEquals("MP4", CastUrlRegistry.getExtension("/sdcard/DCIM/trip.2024/clip.MP4"))
        // The query and fragment are cut off before the extension is taken, even though both
        // contain dots.
        assertEquals("m3u8", CastUrlRegistry.getExtension("https://cdn.example/live/index.m3u8?token=a.b#t=1.5"))
        // A dot that appears only in a directory name yields no extension.
        assertEquals("", CastUrlRegistry.getExtension("/sdcard/my.videos/clip"))
    }

    /** A back-end that records what the player asks of it. */
    private class Backend : CastControl<String> {
        /**
         * The player calls the back-end on its work thread, so calls go into a blocking queue the
         * test can poll with a timeout. Only cast, stop and seek are recorded.
         */
        val calls = LinkedBlockingQueue<String>()
        override fun castStart(target: String, mediaItem: MediaItem) { calls += "cast $target ${mediaItem.title}" }
        override fun resume(target: String) {}
        override fun pause(target: String) {}
        override fun stopCasting(target: String) { calls += "stop $target" }
        override fun seek(target: String, position: Long) { calls += "seek $target $position" }
        override fun volume(target: String, volume: Double) {}
        override fun volumeUp(target: String) {}
        override fun volumeDown(target: String) {}
        override fun mute(target: String, muted: Boolean) {}
        override fun toggleMute(target: String) {}
    }

    /**
     * The work thread has to be started before its looper is read for the work handler.
     */
    private fun player(backend: Backend) = PlayStateListener<String, String>().apply {
        castImpl = backend
        transcodeImpl = object : MediaTranscoder() {}
        mediaInfoFetcherImpl = MediaFetcher
        workThread.start()
        workHandler = Handler(workThread.looper)
    }

    private fun page(title: String) = WebsiteMediaItem(1, "https://example.com/$title.mp4", title, 0, "video/mp4", 0, 0, 0, "", "mp4", "", "", false, false, emptyMap())

    @Test
    fun castsToTheTvSessionAddedLastAndFallsBackToTheOtherWhenItEnds() {
        val backend = Backend()
        val player = player(backend)
        // A Roku reports a Connect SDK session and then its receiver channel's session.
        player.onSessionAdded("sdk", "sdk", null, 0.0, false)
        // The session added last becomes the target, so the first cast goes to "channel".
        player.onSessionAdded("channel", "channel", null, 0.0, false)
        player.play(page("first"))
        assertEquals("cast channel first", backend.calls.poll(5, TimeUnit.SECONDS))

        // Once that session ends, the player falls back to the earlier one, so the next cast and
        // the seek both go to "sdk".
        player.onSessionEnd("channel")
        player.play(page("second"))
        assertEquals("cast sdk second", backend.calls.poll(5, TimeUnit.SECONDS))
        player.seekTo(42_000)
        assertEquals("seek sdk 42000", backend.calls.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun stopEndsTheCastForgetsTheMediaAndTellsTheUserStopped() {
        val backend = Backend()
        val player = player(backend)
        val events = LinkedBlockingQueue<PlayEvent.EventType>()
        player.addListener(object : PlayStateListener.Listener<String> {
            override fun onPlayEvent(event: PlayEvent<String>) { events += event.type }
        })
        player.onSessionAdded("tv", "tv", null, 0.0, false)
        // These two calls stand for the TV reporting that the clip started and is 5 s into 60 s.
        player.onCast("tv", page("clip"), true)
        player.onProgress("tv", 5_000, 60_000)
        player.stop(true)

        assertEquals("stop tv", backend.calls.poll(5, TimeUnit.SECONDS))
        // After the stop, the state holds no media item, reads IDLE and has position -1.
        val state = player.currentState()!!
        assertNull(state.mediaItem)
        assertEquals(PlaybackItemState.PlaybackState.IDLE, state.state)
        assertEquals(-1L, state.position)
        // The listener hears the four events in the order they happened, ending with the user
        // stop.
        assertEquals(
            listOf(PlayEvent.EventType.SESSION_STARTED, PlayEvent.EventType.PLAY_STARTED, PlayEvent.EventType.PLAY_PROGRESS, PlayEvent.EventType.USER_STOPPED),
            List(4) { events.poll(5, TimeUnit.SECONDS) }
        )
    }
}

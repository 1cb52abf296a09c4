package app.cast.control

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import app.cast.support.CastPlayerHolder
import app.cast.support.UniversalSession
import com.dalvevan.cast.universal.CastApp
import remote.common.media.local.LocalMediaItem
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

/**
 * The step the player runs before it casts a local file. A video that a TV could not play is marked
 * transcoded (Fire TV retries it that way); its tracks are then written into an MP4 file in the
 * cache, named "streaming_transcoded_...", which is served in its place. The media lists leave
 * those files out. When the conversion fails the cast stops there: the player reports
 * TRANSCODE_FAILED and nothing is sent to the TV.
 */
abstract class MediaTranscoder {

    fun onSessionStart(item: LocalMediaItem, state: PlaybackItemState<*>) {
        if (!item.isTranscoded || item.transcodedPath.isNotEmpty()) return
        val player = CastPlayerHolder.player
        @Suppress("UNCHECKED_CAST")
        val session = state as PlaybackItemState<UniversalSession>
        session.state = PlaybackItemState.PlaybackState.TRANSCODING
        player.dispatch(PlayEvent.EventType.TRANSCODE_START, session)
        val output = File(CastApp.getApp().cacheDir, "streaming_transcoded_${item.id}.mp4")
        if (remux(item.path, output) { player.dispatch(PlayEvent.EventType.TRANSCODE_PROGRESS, session) }) {
            item.transcodedPath = output.path
            player.dispatch(PlayEvent.EventType.TRANSCODE_END, session)
        } else {
            output.delete()
            session.state = PlaybackItemState.PlaybackState.IDLE
            player.dispatch(PlayEvent.EventType.TRANSCODE_FAILED, session)
            throw IOException("Could not convert ${item.path}")
        }
    }

    /** Copies every track of [source] that MP4 accepts into an MP4 file; [onProgress] runs once per second of media. */
    private fun remux(source: String, output: File, onProgress: () -> Unit): Boolean {
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        return try {
            extractor.setDataSource(source)
            muxer = MediaMuxer(output.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val tracks = IntArray(extractor.trackCount) { i ->
                try {
                    muxer.addTrack(extractor.getTrackFormat(i)).also { extractor.selectTrack(i) }
                } catch (e: IllegalArgumentException) {
                    -1
                }
            }
            muxer.start()
            val buffer = ByteBuffer.allocate(1 shl 20)
            val info = MediaCodec.BufferInfo()
            var nextProgressUs = 1_000_000L
            while (true) {
                info.size = extractor.readSampleData(buffer, 0)
                if (info.size < 0) break
                info.offset = 0
                info.presentationTimeUs = extractor.sampleTime
                info.flags = extractor.sampleFlags
                muxer.writeSampleData(tracks[extractor.sampleTrackIndex], buffer, info)
                if (info.presentationTimeUs >= nextProgressUs) {
                    nextProgressUs += 1_000_000L
                    onProgress()
                }
                extractor.advance()
            }
            muxer.stop()
            true
        } catch (e: Exception) {
            false
        } finally {
            muxer?.release()
            extractor.release()
        }
    }
}

package app.cast.control

import android.media.MediaExtractor
import android.media.MediaFormat
import remote.common.media.local.video.VideoItem

/**
 * Reads what the media store doesn't list about a video before it is cast: the codecs of its
 * tracks, which the cast analytics report when a TV can't play it.
 */
object MediaFetcher {
    fun fetch(item: VideoItem) {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(item.path)
            for (i in 0 until extractor.trackCount) {
                val mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME) ?: continue
                if (mime.startsWith("video/")) item.videoCodec = mime
                if (mime.startsWith("audio/")) item.audioCodec = mime
            }
        } catch (e: Exception) {
            // an unreadable file keeps empty codecs
        } finally {
            extractor.release()
        }
    }
}

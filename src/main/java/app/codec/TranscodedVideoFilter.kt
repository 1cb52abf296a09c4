/*
 * Mode 1 turns a Long into a cast stop request; other modes check whether a video has zero
 * duration, zero size or a streaming_transcoded_ path.
 */
package app.codec

import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController
import remote.common.media.local.video.VideoItem

class TranscodedVideoFilter(val mode: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (mode) {
        1 -> {
            FireReceiverController.createCastStopRequest(p1 as Long)
        }
        else -> {
            val input = p1 as VideoItem
            // One condition is enough, so a 0-byte file with an ordinary path still yields true.
            input.duration == 0L || input.size == 0 || input.path.startsWith("streaming_transcoded_")
        }
    }
}

/*
 * Acts as a one-argument callback. Type 0 forwards a PIN string to the device connection. Any
 * other type answers whether an audio item needs handling as a stream.
 */
package app.cast.support

import app.device.connect.DeviceConnectionManager
import remote.common.media.local.audio.AudioItem

internal class MediaCheckTask(private val type: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (type) {
            0 -> {
                DeviceConnectionManager.sendPin(arg as String)
                return Unit
            }
            else -> {
                val streamItem = arg as AudioItem
                // A zero duration or zero size counts as a stream. Otherwise, only names with the
                // "streaming_transcoded_" prefix do.
                return if (streamItem.duration == 0L || streamItem.size == 0) {
                    true
                } else {
                    streamItem.fileName.startsWith("streaming_transcoded_")
                }
            }
        }
    }
}

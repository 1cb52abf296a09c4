/*
 * Receives capture output. Video arrives as encoded frames with codec configuration, audio as
 * encoded buffers with MediaCodec.BufferInfo or as raw PCM in 16-bit shorts or floats, each with a
 * presentation timestamp.
 */
package app.capture

import android.media.MediaCodec
import java.nio.ByteBuffer

interface DataCallback {
    fun onVideoData(
        csd: ByteArray,
        sps: ByteArray,
        pts: Long,
        isKeyFrame: Boolean,
        hasColorAspects: Boolean
    )

    fun onAudioData(data: ByteBuffer, info: MediaCodec.BufferInfo)

    fun onAudioRawData(data: ShortArray, pts: Long)

    fun onAudioRawData(data: FloatArray, pts: Long)
}

/*
 * Asynchronous MediaCodec callback that copies each encoded output buffer into a new array and
 * hands it to EglRenderer.frameListener with its presentation time. It then returns the buffer to
 * the encoder. Errors, input buffers and format changes are ignored.
 */
package airplay.mirror

import android.media.MediaCodec
import android.media.MediaFormat

class VideoCodecCallback : MediaCodec.Callback() {

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {}

    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {}

    override fun onOutputBufferAvailable(
        codec: MediaCodec,
        index: Int,
        info: MediaCodec.BufferInfo
    ) {
        val buffer = codec.getOutputBuffer(index)
        if (buffer != null) {
            val dataSize: Int = info.size
            val videoData = ByteArray(dataSize)
            // Copies info.size bytes starting at the buffer's current position.
            buffer[videoData]
            EglRenderer.frameListener?.onVideoData(
                videoData,
                videoData,
                info.presentationTimeUs,
                false,
                false
            )
        }
        // The buffer is released through EglRenderer.encoder rather than the codec argument, so
        // the two must be the same codec.
        EglRenderer.encoder?.releaseOutputBuffer(index, false)
    }

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {}
}

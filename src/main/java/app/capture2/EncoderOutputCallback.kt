package app.capture2

import app.capture.RecordState
import android.media.MediaCodec
import android.media.MediaFormat
import kotlin.jvm.internal.Ref

class EncoderOutputCallback(
    val renderer: EncoderScreenRenderer,
    val timer: Ref.LongRef
) : MediaCodec.Callback() {

    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {}

    override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
        val buffer = try {
            codec.getOutputBuffer(index)
        } catch (e: Exception) {
            renderer.recordListener.onStatus(RecordState.IDLE)
            return
        }

        if (buffer != null) {
            val isKeyFrame = info.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0
            val isConfig = info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0
            val data = ByteArray(info.size)
            buffer.get(data)

            // Key frames carry the last stored codec-config bytes in front. Example: 30 config
            // bytes plus a 1000-byte frame gives 1030 bytes. With none stored, the prefix is
            // empty.
            val payload = if (isKeyFrame) {
                val prefix = renderer.configBytes
                val merged = ByteArray(info.size + (prefix?.size ?: 0))
                System.arraycopy(prefix ?: ByteArray(0), 0, merged, 0, prefix?.size ?: 0)
                System.arraycopy(data, 0, merged, prefix?.size ?: 0, info.size)
                merged
            } else {
                if (isConfig) {
                    // Kept so later key frames can be prefixed.
                    renderer.configBytes = data
                }
                data
            }

            timer.element = info.presentationTimeUs
            // Receives both the bare frame and the prefixed payload.
            renderer.videoDataCallback.onVideoData(data, payload, timer.element, isKeyFrame, isConfig)
        }

        try {
            // Reached even when the buffer was null, so the index is still returned.
            renderer.encoder?.releaseOutputBuffer(index, false) ?: return
        } catch (e: Exception) {
            return
        }
    }

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {}

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {}
}

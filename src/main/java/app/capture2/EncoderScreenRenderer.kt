package app.capture2

import app.capture.DataCallback
import app.capture.RecordState
import app.capture.StateListener
import android.hardware.display.VirtualDisplay
import android.media.MediaCodec
import android.media.projection.MediaProjection
import android.os.Bundle
import kotlin.jvm.internal.Ref

class EncoderScreenRenderer(
    val videoFormatConfig: VideoFormatConfig,
    val videoDataCallback: DataCallback,
    val recordListener: StateListener
) : ScreenRenderer {

    var virtualDisplay: VirtualDisplay? = null
    var encoder: MediaCodec? = null
    var configBytes: ByteArray? = null

    override fun start(projection: MediaProjection) {
        try {
            if (virtualDisplay == null) {
                // Created only once and reused on later starts. Each start attaches a new encoder
                // surface.
                virtualDisplay = projection.createVirtualDisplay(
                    "ScreenRecorder-display0",
                    videoFormatConfig.width,
                    videoFormatConfig.height,
                    1,
                    1,
                    null,
                    null,
                    null
                )
            }

            encoder = MediaCodec.createEncoderByType(videoFormatConfig.videoFormat)
            val format = videoFormatConfig.toMediaFormat()
            encoder?.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            val inputSurface = encoder?.createInputSurface()
            // Screen frames now go into the encoder's input surface.
            virtualDisplay?.surface = inputSurface

            // Shared with the callback, which stores the latest presentation time here.
            val timer = Ref.LongRef()
            encoder?.setCallback(EncoderOutputCallback(this, timer))
            encoder?.start()
            recordListener.onStatus(RecordState.RECORDING)
        } catch (e: Exception) {
            recordListener.onStatus(RecordState.IDLE)
        }
    }

    /**
     * Only the encoder is torn down; virtualDisplay is kept for the next start. Errors are
     * swallowed.
     */
    override fun stop() {
        try {
            encoder?.stop()
        } catch (e: Exception) {
            return
        } finally {
            try {
                encoder?.release()
            } catch (e: Exception) {
            }
            encoder = null
        }
    }

    override fun setBitrate(bps: Int) {
        // "video-bitrate" changes the running encoder's bitrate without reconfiguring. It does
        // nothing before start.
        val bundle = Bundle().apply { putInt("video-bitrate", bps) }
        encoder?.setParameters(bundle)
    }
}

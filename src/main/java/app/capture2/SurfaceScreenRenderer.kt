package app.capture2

import app.capture.DataCallback
import app.capture.RecordState
import app.capture.StateListener
import app.dispatch.MultiTaskRunnable2
import app.render.EglRenderThread
import android.hardware.display.VirtualDisplay
import android.media.MediaCodec
import android.media.projection.MediaProjection
import android.os.Bundle
import kotlin.jvm.internal.Ref

/**
 * The virtual display draws into the EGL thread's surface, which renders into the encoder's input
 * surface at frameRate.
 */
class SurfaceScreenRenderer(
    val videoFormatConfig: VideoFormatConfig,
    val videoDataCallback: DataCallback,
    val recordListener: StateListener
) : ScreenRenderer {

    var projection: MediaProjection? = null
    var virtualDisplay: VirtualDisplay? = null
    var encoder: MediaCodec? = null
    var configBytes: ByteArray? = null
    var surfaceRenderer: EglRenderThread? = null

    /** The names the EGL thread's drain loop (MultiTaskRunnable2 kind 4) reads. */
    val mediaCodec: MediaCodec? get() = encoder
    var codecConfig: ByteArray?
        get() = configBytes
        set(value) { configBytes = value }
    val dataCallback: DataCallback get() = videoDataCallback
    val stateListener: StateListener get() = recordListener

    override fun start(projection: MediaProjection) {
        val cfg = videoFormatConfig
        try {
            this.projection = projection
            encoder = MediaCodec.createEncoderByType(cfg.videoFormat)
            val format = cfg.toMediaFormat()
            encoder?.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)

            // Without an input surface nothing can be encoded, so IDLE is reported.
            val inputSurface = encoder?.createInputSurface() ?: run {
                recordListener.onStatus(RecordState.IDLE)
                return
            }

            surfaceRenderer = EglRenderThread(inputSurface, cfg.width, cfg.height, cfg.frameRate)
            val timer = Ref.LongRef()
            surfaceRenderer?.frameDrain = SurfaceFrameCallback(this, timer)

            // The encoder starts before the display exists, so it is already running when the
            // first frames are rendered.
            encoder?.start()
            val surface = surfaceRenderer?.surface
            // The display is created only on the first start; later starts move it to the new surface.
            if (virtualDisplay == null) {
                virtualDisplay = this.projection?.createVirtualDisplay(
                    "ScreenRecorder-display0",
                    cfg.width,
                    cfg.height,
                    1,
                    1,
                    surface,
                    null,
                    null
                )
            } else {
                virtualDisplay?.setSurface(surface)
            }
            val renderThread = surfaceRenderer
            if (renderThread != null) {
                // Starts the render loop on the render thread's handler. If the handler is null,
                // nothing is posted.
                renderThread.handler?.post(MultiTaskRunnable2(renderThread, 4))
            }
            recordListener.onStatus(RecordState.RECORDING)
        } catch (e: Exception) {
            recordListener.onStatus(RecordState.IDLE)
        }
    }

    override fun stop() {
        try {
            // The render thread is stopped before the encoder is stopped and released.
            surfaceRenderer?.handlerThread?.quitSafely()
            surfaceRenderer?.running = false
            surfaceRenderer = null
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
        // "video-bitrate" changes the bitrate of the running encoder.
        val bundle = Bundle().apply { putInt("video-bitrate", bps) }
        encoder?.setParameters(bundle)
    }
}

package app.capture2

import app.capture.DataCallback
import app.capture.StateListener
import com.dalvevan.cast.universal.CastApp

class RecordManager(
    appContext: CastApp,
    renderType: VideoRenderType,
    videoConfig: VideoFormatConfig?,
    audioConfig: AudioFormatConfig?,
    dataCallback: DataCallback,
    recordListener: StateListener
) {
    val context: CastApp = appContext
    var renderer: ScreenRenderer? = null
    var audioSession: AudioCaptureSession? = null

    init {
        if (videoConfig != null) {
            // Selection uses the ordinal: 0 is encoder, 1 is surface. Reordering VideoRenderType
            // changes the renderer.
            renderer = when (renderType.ordinal) {
                0 -> EncoderScreenRenderer(videoConfig, dataCallback, recordListener)
                1 -> SurfaceScreenRenderer(videoConfig, dataCallback, recordListener)
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // Either part stays null when its config is null.
        if (audioConfig != null) {
            audioSession = AudioCaptureSession(audioConfig, dataCallback, recordListener)
        }
    }
}

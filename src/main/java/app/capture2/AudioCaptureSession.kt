package app.capture2

import app.capture.DataCallback
import app.capture.ErrorReason
import app.capture.RecordState
import app.capture.StateListener
import android.media.AudioRecord
import android.media.MediaCodec

class AudioCaptureSession(
    val config: AudioFormatConfig,
    val dataCallback: DataCallback,
    val recordListener: StateListener
) {
    var mediaCodec: MediaCodec? = null
    var audioRecord: AudioRecord? = null
    var recordThread: Thread? = null
    var encodeThread: Thread? = null
    var started: Boolean = false
    /**
     * An empty MIME type selects raw PCM capture with no encoder.
     */
    val useCodec: Boolean = config.audioFormat.isNotEmpty()

    /**
     * Only the state reaches the listener. The reason is not forwarded.
     */
    fun notifyState(state: RecordState, reason: ErrorReason?) {
        recordListener.onStatus(state)
    }
}

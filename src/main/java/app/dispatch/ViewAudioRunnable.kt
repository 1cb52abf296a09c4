/*
 * Runs one of three actions by taskType. Type 2 reads raw PCM from the session's AudioRecord in a
 * loop and passes each non-empty read to its callback with a microsecond timestamp. Type 6
 * finishes the play activity. Any other type invokes target as a function.
 */
package app.dispatch

import app.capture.ErrorReason
import app.capture.RecordState
import app.capture2.AudioCaptureSession

import android.media.AudioRecord

import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity

/**
 * 按 taskType 分派的 Runnable，含音频原始数据采集循环
 */
class ViewAudioRunnable(
    val target: Any,
    val taskType: Int
) : Runnable {

    override fun run() {
        when (taskType) {
            2 -> {
                val session = target as AudioCaptureSession
                val audioFormat = session.config.formatConfig
                val callback = session.dataCallback
                // 2 为 16 位 PCM，4 为浮点 PCM
                if (audioFormat == 2) {
                    // bufferSize is halved because each 16-bit sample takes two bytes, so 3840
                    // gives 1920 shorts.
                    val buffer = ShortArray(session.config.bufferSize / 2)
                    try {
                        while (!session.started) {
                            val audioRecord: AudioRecord? = session.audioRecord
                            // Mode 0 is AudioRecord.READ_BLOCKING. A null AudioRecord counts as 0
                            // samples read, so nothing is delivered and the loop tries again.
                            if ((audioRecord?.read(buffer, 0, buffer.size, 0) ?: 0) > 0) {
                                // The timestamp is System.nanoTime divided by 1000, which gives
                                // microseconds on the monotonic clock.
                                callback.onAudioRawData(buffer, System.nanoTime() / 1000)
                            }
                        }
                    } catch (e: Exception) {
                        // Any read or callback failure reports IDLE with the SEND reason and ends
                        // capture.
                        session.notifyState(RecordState.IDLE, ErrorReason.SEND)
                    }
                } else if (audioFormat == 4) {
                    // The float path always uses a fixed 4800-sample buffer, whatever bufferSize
                    // is. Formats other than 2 and 4 read nothing.
                    val buffer = FloatArray(4800)
                    try {
                        while (!session.started) {
                            val audioRecord: AudioRecord? = session.audioRecord
                            if ((audioRecord?.read(buffer, 0, 4800, 0) ?: 0) > 0) {
                                callback.onAudioRawData(buffer, System.nanoTime() / 1000)
                            }
                        }
                    } catch (e: Exception) {
                        session.notifyState(RecordState.IDLE, ErrorReason.SEND)
                    }
                }
            }
            6 -> (target as VideoAudioPlayActivity).finish()
            else -> (target as () -> Unit)()
        }
    }
}

package app.dispatch

import app.capture.ErrorReason
import app.capture.RecordState
import app.capture2.AudioCaptureSession

/**
 * Kind 3: the record thread of an encoding AudioCaptureSession. Reads PCM from the AudioRecord
 * into the encoder's input buffers until the session is released (started turns true); a failure
 * reports IDLE with reason SEND.
 */
class EncoderLoopTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        val session = target as AudioCaptureSession
        try {
            while (!session.started) {
                val codec = session.mediaCodec ?: return
                val record = session.audioRecord ?: return
                val index = codec.dequeueInputBuffer(10_000L)
                if (index < 0) continue
                val input = codec.getInputBuffer(index) ?: continue
                input.clear()
                val read = record.read(input, input.remaining())
                codec.queueInputBuffer(index, 0, read.coerceAtLeast(0), System.nanoTime() / 1000, 0)
            }
        } catch (e: Exception) {
            session.notifyState(RecordState.IDLE, ErrorReason.SEND)
        }
    }
}

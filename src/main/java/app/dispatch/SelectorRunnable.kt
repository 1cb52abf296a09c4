package app.dispatch

import app.capture2.AudioCaptureSession

/**
 * Kind 2: releases an AudioCaptureSession off the capture thread. Marking it started ends the
 * record and encode loops; the threads are joined before the record and the encoder are released.
 */
class SelectorRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        val session = target as AudioCaptureSession
        session.started = true
        try {
            session.recordThread?.join()
            session.encodeThread?.join()
            session.audioRecord?.stop()
            session.audioRecord?.release()
            session.mediaCodec?.stop()
            session.mediaCodec?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        session.audioRecord = null
        session.mediaCodec = null
    }
}

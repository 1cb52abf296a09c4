/*
 * Tears down an active screen capture and returns MirrorCaptureManager to IDLE, and does nothing
 * when the manager is already IDLE. It first stops the audio pump, detaches and stops the
 * MediaProjection, and stops MirrorService on API 26 and above. Next it stops the output sink's
 * renderer and hands the sink's audio session to a new thread. Finally it clears the sink and
 * stops ScreenPuller.
 */
package app.capture

import android.content.Intent
import app.dispatch.SelectorRunnable
import com.dalvevan.capture.MirrorService

class StopCaptureTask : Runnable {
    override fun run() {
        if (MirrorCaptureManager.state != CaptureState.IDLE) {
            val handler = MirrorCaptureManager.handler
            val wrapper = MirrorCaptureManager.audioPumpTask
            handler.removeCallbacks(wrapper)

            val mProjection = MirrorCaptureManager.mediaProjection
            var callback = MirrorCaptureManager.projectionCallback
            MirrorCaptureManager.audioTicks = 0
            // The projection callback is unregistered before stop is called on the projection, and
            // audioTicks is reset to 0 beforehand.
            mProjection?.unregisterCallback(callback)
            var projection = MirrorCaptureManager.mediaProjection
            projection?.stop()

            if (MirrorCaptureManager.isApi26Plus) {
                val context = MirrorCaptureManager.context
                val intent = Intent(context, MirrorService::class.java)
                context.stopService(intent)
            }

            var sink = MirrorCaptureManager.outputSink
            sink?.let {
                val renderer = it.renderer
                renderer?.stop()

                val audioInput = it.audioSession
                if (audioInput != null) {
                    Thread(SelectorRunnable(audioInput, 2)).start()
                }
            }

            MirrorCaptureManager.outputSink = null
            ScreenPuller.stop(MirrorCaptureManager.context)
            MirrorCaptureManager.setState(CaptureState.IDLE)
        }
    }
}

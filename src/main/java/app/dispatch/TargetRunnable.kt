package app.dispatch

import android.content.Context
import android.provider.Settings
import app.capture.CaptureState
import app.capture.MirrorCaptureManager
import app.capture.ScreenPuller

/**
 * Kind 4: starts ScreenPuller for a capture that is still under way, once the overlay permission
 * is there.
 */
class TargetRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        val context = target as Context
        if (MirrorCaptureManager.state != CaptureState.IDLE && Settings.canDrawOverlays(context)) {
            ScreenPuller.start(context)
        }
    }
}

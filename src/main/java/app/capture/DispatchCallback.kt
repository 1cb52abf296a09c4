package app.capture

import android.provider.Settings
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentActivity

/**
 * The result of the overlay-permission screen: target is the FragmentActivity that asked. type is
 * not read.
 */
class DispatchCallback(
    private val target: Any,
    private val type: Int
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(obj: Any?) {
        // ScreenPuller is restarted only while capture is not IDLE and overlay permission is
        // granted.
        if (CaptureState.IDLE != MirrorCaptureManager.state) {
            val castActivity = target as FragmentActivity
            android.provider.Settings.canDrawOverlays(castActivity)
            if (Settings.canDrawOverlays(castActivity)) {
                ScreenPuller.start(castActivity)
            }
        }
    }
}

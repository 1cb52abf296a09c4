package app.capture

import android.provider.Settings
import androidx.fragment.app.FragmentActivity

/**
 * Runs when the user comes back from the overlay-permission settings screen that
 * MirrorCaptureManager.checkOverlayPermission opened (kind 0). The answer is reported as
 * EVENT_SYSTEM_OVERLAY_PERMISSION (1 granted, -1 refused); without the permission the start goes on
 * without the system alert. Either way the screen-capture request follows.
 */
class OverlayPermissionHandler(
    private val kind: Int,
    private val activity: FragmentActivity,
    private val params: MirrorStartParams
) : ActivityResultAction {
    override fun invoke() {
        val granted = Settings.canDrawOverlays(activity)
        MirrorCaptureManager.dispatchCustomEvent("EVENT_SYSTEM_OVERLAY_PERMISSION", if (granted) 1 else -1)
        if (!granted) {
            params.enableSystemAlert = false
        }
        MirrorCaptureManager.requestScreenCapture(activity)
    }
}

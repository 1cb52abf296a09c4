/*
 * Ends the cast session when a device reports DISCONNECTED while the mini player is visible; only
 * kind 5 acts, and any other kind does nothing.
 */
package app.dispatch

import app.cast.support.CastSessionManager
import android.view.View
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import device.DeviceEvent2
import device.ConnectionState as DeviceStatus

class ActionRunnable5(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                if ((target as DeviceEvent2).value as DeviceStatus == DeviceStatus.DISCONNECTED &&
                    (argument as MiniPlayerView).visibility == View.VISIBLE
                ) {
                    CastSessionManager.disconnect(true)
                }
            }
        }
    }
}

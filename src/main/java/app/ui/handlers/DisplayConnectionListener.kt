/*
 * Reacts when a display is added. If the first connected device is a Roku, it logs a
 * mirror-success event carrying that Roku's software version, and in every case it then refreshes
 * the start button. Display removal and display changes are ignored.
 */
package app.ui.handlers

import android.hardware.display.DisplayManager
import androidx.core.os.bundleOf
import analytics.AnalyticsLogger
import com.dalvevan.cast.universal.ui.activity.SmartTVActivity
import app.devices.DeviceManager
import device.ConnectionState
import device.connect.DeviceEntry
import device.DeviceType
import remote.market.analytics.AnalyticsManager
import app.responses.RokuMediaService

class DisplayConnectionListener(
    private val activity: SmartTVActivity
) : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {
        // Only index 0 of the connected list is checked. When no device is connected, getOrNull
        // gives null and the logging is skipped, but the button is still updated.
        DeviceManager.getDevices(ConnectionState.CONNECTED).getOrNull(0)?.let {
            val payload = it.data as? DeviceEntry
            if (payload != null) {
                if (payload.type === DeviceType.ROKU) {
                    val service = payload.device.service as? RokuMediaService
                    // If the service is not a RokuMediaService, or the version is null, the event
                    // logs an empty string.
                    val version = service?.getSoftwareVersion() ?: ""

                    val bundleOf = bundleOf("roku_version" to version)
                    AnalyticsManager.logEvent("start_mirror_success", bundleOf)
                    AnalyticsLogger.logFaEvent(bundleOf, "start_mirror_success")
                }
            }
        }

        activity.updateStartButton()
    }

    override fun onDisplayRemoved(displayId: Int) {
    }

    override fun onDisplayChanged(displayId: Int) {
    }
}

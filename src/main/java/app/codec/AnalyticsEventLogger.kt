/*
 * One-argument callback that ignores its argument and logs which of three connection states the
 * device manager reports, then tells the auto-connect flow it has finished.
 */
package app.codec

import android.os.Bundle
import analytics.AnalyticsLogger as EventReporter
import app.device.connect.AutoConnectLauncher
import app.device.connect.DeviceConnectionManager
import remote.market.analytics.AnalyticsManager

class AnalyticsEventLogger(@JvmField val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        else -> {
            // Checks run in this order, so a device that is both active and connected logs only
            // the success event; each event is sent to both analytics sinks with a fresh, empty
            // bundle.
            if (DeviceConnectionManager.instance.hasActiveDevice()) {
                val bundle = Bundle()
                AnalyticsManager.logEvent("guide_connect_success", bundle)
                EventReporter.instance.log(bundle, "guide_connect_success")
            } else if (DeviceConnectionManager.instance.getConnectedDevice() != null) {
                val bundle = Bundle()
                AnalyticsManager.logEvent("guide_connect_search_device", bundle)
                EventReporter.instance.log(bundle, "guide_connect_search_device")
            } else {
                val bundle = Bundle()
                AnalyticsManager.logEvent("guide_connect_no_device", bundle)
                EventReporter.instance.log(bundle, "guide_connect_no_device")
            }
            // Runs after whichever of the three events was logged.
            AutoConnectLauncher.onFinished.invoke()
            Unit
        }
    }
}

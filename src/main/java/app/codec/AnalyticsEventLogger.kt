package app.codec

import android.os.Bundle
import L0.Z_2
import app.analytics.EventReporter
import app.device.connect.AutoConnectLauncher
import app.device.connect.DeviceConnectionManager
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController
import remote.market.analytics.AnalyticsManager

class AnalyticsEventLogger(@JvmField val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // false stands for no stored value and yields m_2.c; anything else must be a two-entry
            // list.
            if (p1 == false) {
                Y0.m_2(Y0.m_2.c)
            } else {
                val list = p1 as List<Any?>
                val firstFrame = (list[0] as Float?)!!
                val timing = (list[1]?.let {
                    Z_2.x.b.invoke(it)
                } as Y0.n_2?)!!
                val secondPass = U3.G_2.g(timing.a, firstFrame)
                Y0.m_2(secondPass)
            }
        }
        1 -> {
            // Exactly one event fires: an active device comes first, then merely connected
            // devices, then none.
            if (DeviceConnectionManager.instance.hasActiveDevice()) {
                // Each event goes to both AnalyticsManager and EventReporter with the same empty
                // bundle.
                val bundle = Bundle()
                AnalyticsManager.logEvent("guide_connect_success", bundle)
                EventReporter.instance.log(bundle, "guide_connect_success")
            } else if (DeviceConnectionManager.instance.getConnectedDevice().isNotEmpty()) {
                val bundle = Bundle()
                AnalyticsManager.logEvent("guide_connect_search_device", bundle)
                EventReporter.instance.log(bundle, "guide_connect_search_device")
            } else {
                val bundle = Bundle()
                AnalyticsManager.logEvent("guide_connect_no_device", bundle)
                EventReporter.instance.log(bundle, "guide_connect_no_device")
            }
            // Runs after logging in every branch.
            AutoConnectLauncher.callback.invoke()
            Unit
        }
        else -> {
            val playTime = p1 as Long
            FireReceiverController.onPlayPosition(playTime)
        }
    }
}

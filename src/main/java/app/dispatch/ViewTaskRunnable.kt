package app.dispatch

import android.os.Bundle
import android.view.View
import androidx.media3.session.r_2
import androidx.mediarouter.media.a_2
import analytics.AnalyticsLogger
import app.compat.CompatDelegate
import device.connect.DeviceEntry
import app.devices.DeviceManager
import device.DeviceEvent
import device.DeviceEvent2 as DeviceMessage
import app.runtime.TaskScheduler
import com.applovin.impl.i4_2
import com.dalvevan.cast.universal.databinding.ActivityGuideBinding
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import com.dalvevan.cast.universal.ui.fragment.GuidePage4Fragment
import com.inmobi.media.ec_2
import com.inmobi.media.m6_2
import remote.market.analytics.AnalyticsManager

/**
 * Runs one deferred action selected by type. Any type outside 0 to 7 is treated as a DeviceEvent,
 * so target must match the class expected by its branch.
 */
class ViewTaskRunnable(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> ec_2.a(target as ec_2)
            1 -> m6_2.b(target as m6_2)
            2 -> (target as a_2).D()
            3 -> (target as TaskScheduler.PendingAction).invoke()
            4 -> i4_2.n(target as i4_2)
            5 -> CompatDelegate.runPending(target as CompatDelegate)
            6 -> {
                val fragment = target as GuidePage4Fragment
                // requireActivity throws if the fragment is no longer attached, and the cast
                // requires the host to be GuideActivity.
                val activity = fragment.requireActivity() as GuideActivity
                (activity.binding() as ActivityGuideBinding).nativeAd.setVisibility(View.GONE)
                // The same empty bundle is passed to both analytics sinks under the same event
                // name.
                val bundle = Bundle()
                AnalyticsManager.logEvent("guide_connect_device_success", bundle)
                AnalyticsLogger.log(bundle, "guide_connect_device_success")
                (activity.binding() as ActivityGuideBinding).vpGuide.setCurrentItem(4)
            }
            7 -> {
                val session = target as r_2
                val pending = session.t
                // The pending value is forwarded only when it is set; a null leaves the session
                // untouched.
                if (pending != null) {
                    session.s.o(pending)
                }
            }
            else -> {
                val event = target as DeviceEvent
                var data = event.data
                // Data that is not a DeviceEntry is posted unchanged. An entry with no matching
                // state is also posted as the entry itself.
                if (data is DeviceEntry) {
                    val entry = data
                    var match: Any? = entry
                    // Use the last known state whose id matches the device
                    for (state in DeviceManager.deviceStates) {
                        if (state.id == entry.device.uuid) {
                            match = state
                        }
                    }
                    data = match
                }
                DeviceManager.postEvent(DeviceMessage(DeviceMessage.Type.DEVICE_CUSTOM_EVENT, event.name, data))
            }
        }
    }

}

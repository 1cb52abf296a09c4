/*
 * Type 6 completes the guide's device-connection step: it hides the native ad view, logs a success
 * event to both analytics sinks and moves the pager to index 4. Other types repost a DeviceEvent
 * as a DEVICE_CUSTOM_EVENT message with the same name. When the payload is a DeviceEntry, a stored
 * device state with a matching id is posted in its place.
 */
package app.dispatch

import android.os.Bundle
import android.view.View
import analytics.AnalyticsLogger
import device.connect.DeviceEntry
import app.devices.DeviceManager
import device.DeviceEvent
import device.DeviceEvent2 as DeviceMessage
import com.dalvevan.cast.universal.databinding.ActivityGuideBinding
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import com.dalvevan.cast.universal.ui.fragment.GuidePage4Fragment
import remote.market.analytics.AnalyticsManager

/**
 * Runs one deferred action selected by type. Any type other than 6 is treated as a DeviceEvent,
 * so target must match the class expected by its branch.
 */
class ViewTaskRunnable(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            6 -> {
                val fragment = target as GuidePage4Fragment
                val activity = fragment.requireActivity() as GuideActivity
                (activity.binding() as ActivityGuideBinding).nativeAd.setVisibility(View.GONE)
                val bundle = Bundle()
                AnalyticsManager.logEvent("guide_connect_device_success", bundle)
                AnalyticsLogger.log(bundle, "guide_connect_device_success")
                (activity.binding() as ActivityGuideBinding).vpGuide.setCurrentItem(4)
            }
            else -> {
                val event = target as DeviceEvent
                // data is a var so a matching stored state can replace it. Payloads that are not a
                // DeviceEntry pass through unchanged.
                var data = event.data
                if (data is DeviceEntry) {
                    val entry = data
                    var match: Any? = entry
                    // Use the last known state whose id matches the device
                    for (state in DeviceManager.deviceStates) {
                        // The loop never breaks, so if several states share the uuid, the last one
                        // in iteration order wins. With no match, the entry itself is posted.
                        if (state.id == entry.device.uuid) {
                            match = state
                        }
                    }
                    data = match
                }
                // The message carries the original event name with the payload, which may have
                // been swapped.
                DeviceManager.postEvent(DeviceMessage(DeviceMessage.Type.DEVICE_CUSTOM_EVENT, event.name, data))
            }
        }
    }

}

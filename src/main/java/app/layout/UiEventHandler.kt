/*
 * Acts as a one-argument callback that routes by selector to one of five actions: forwarding a
 * Boolean to a receiver controller, sending a pairing key, opening settings, opening a purchase
 * screen from settings, or opening the privacy policy from the subscription guide. target and p1
 * are cast to the types each branch needs, so the caller must pair selector with matching objects
 * or a ClassCastException follows. Selector values other than 2 to 5 all fall into the last
 * branch.
 */
package app.layout

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.cast.util.showToast
import app.consent.performHapticClick
import app.devices.DeviceManager
import device.ConnectionState
import device.DeviceInfo
import device.DeviceEvent
import billing.SubscribeSource
import analytics.AnalyticsLogger
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.fragment.SubscribeGuideFragment
import remote.market.analytics.AnalyticsManager

class UiEventHandler(
    val target: Any?,
    val selector: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (selector) {
            2 -> {
                val booleanValue = p1 as Boolean
                return FireReceiverController.notifyResult(target as (Boolean) -> Unit, booleanValue)
            }
            3 -> {
                val str = p1 as String
                val activity = target as ConnectActivity
                activity.viewModel
                // Only the first device in the PAIRING state receives the key; with no such device
                // getOrNull returns null and nothing is sent.
                val device = DeviceManager.getDevices(ConnectionState.PAIRING).getOrNull(0) as DeviceInfo?
                if (device != null) {
                    DeviceManager.sendEvent(device, DeviceEvent.Action.SEND_PAIR_KEY, str)
                }
                return Unit
            }
            4 -> {
                // target may be null here: the haptic feedback still plays and the click is still
                // logged, but no activity starts.
                val activity = target as MainActivity?
                val view = p1 as View
                view.performHapticClick()
                val bundle = Bundle()
                AnalyticsManager.logEvent("click_setting", bundle)
                AnalyticsLogger.log(bundle, "click_setting")
                if (activity != null) {
                    activity.startActivity(
                        Intent(
                            activity,
                            SettingsActivity::class.java
                        )
                    )
                }
                return Unit
            }
            5 -> {
                val view = p1 as View
                val activity = target as SettingsActivity
                // Eligible users without any purchase get the small remove-ad payment screen,
                // eligible users who already have a purchase get nothing, and everyone else goes
                // to the full subscribe screen.
                if (SubscribeManager.isRemoveAdPriceEligible()) {
                    val source = SmallPaymentActivity.Source.SETTING
                    if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase()) {
                        val bundle = bundleOf("remove_source" to "settings")
                        AnalyticsManager.logEvent("click_remove_ad", bundle)
                        AnalyticsLogger.log(bundle, "click_remove_ad")
                        activity.startActivity(
                            Intent(
                                activity,
                                SmallPaymentActivity::class.java
                            ).apply { putExtra("source", source) })
                    }
                } else {
                    SubscribeActivity.open(activity, SubscribeSource.Setting, null)
                }
                return Unit
            }
            else -> {
                val fragment = target as SubscribeGuideFragment
                val result: Unit
                // The link only opens when the fragment is closeable; otherwise the tap does
                // nothing.
                if (!fragment.closeable) {
                    result = Unit
                } else {
                    // requireContext throws IllegalStateException if the fragment is not attached,
                    // so this branch expects an attached fragment.
                    val context: Context? = fragment.requireContext()
                    val intent =
                        Intent("android.intent.action.VIEW", Uri.parse("https://www.vendor.example/privacy-policy/"))

                    if (context != null) {
                        try {
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            showToast("No browser found on your device!")
                        }
                    }
                    result = Unit
                }
                return result
            }
        }
    }

}

package app.layout

import L0.k0_2
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.cast.util.showToast
import app.consent.performHapticClick
import app.devices.DeviceManager
import app.devices.model.ConnectionState
import app.devices.model.DeviceInfo
import app.devices.model.DeviceMessage
import app.subscription.SubscribeSource
import app.tracking.AnalyticsLogger
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.fragment.SubscribeGuideFragment
import remote.market.analytics.AnalyticsManager

/**
 * The selector decides what target and p1 must be. Mismatched types fail at the cast. Any selector
 * above 5 takes the last branch.
 */
class UiEventHandler(
    val target: Any?,
    val selector: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                z0.W_2.a_2.x(p1 as z0.W_2.a_2, target as z0.W_2, 0, 0)
                return Unit
            }
            1 -> {
                // Adds at most one entry and returns whether it did. When r.h1().n is null, the
                // list is left unchanged and false is returned.
                val list = p1 as MutableList<L0.h0_2>
                val r = target as I.r_2
                var layout: L0.h0_2? = null
                val n = r.h1().n
                if (n != null) {
                    val input = n.a
                    // copy of the node's style with its colour override applied
                    val style = k0_2.d(r.p, r.x?.a() ?: l0.r_2.g, 0L, null, 0L, 0, 0L, 16777214)
                    val g0 = L0.g0_2(
                        input.a, style, input.c, input.d, input.e,
                        input.f, input.g, input.h, input.i, input.j
                    )
                    layout = L0.h0_2(g0, n.b, n.c)
                    list.add(layout)
                }
                return layout != null
            }
            2 -> {
                val booleanValue = p1 as Boolean
                return FireReceiverController.notifyResult(target as (Boolean) -> Unit, booleanValue)
            }
            3 -> {
                val str = p1 as String
                val activity = target as ConnectActivity
                activity.viewModel
                // Only the first device in the pairing state receives the key. With no such device
                // nothing is sent.
                val device = DeviceManager.getDevices(ConnectionState.PAIRING).getOrNull(0) as DeviceInfo?
                if (device != null) {
                    DeviceManager.sendEvent(device, DeviceMessage.DeviceEvent.SEND_PAIR_KEY, str)
                }
                return Unit
            }
            4 -> {
                val activity = target as MainActivity?
                val view = p1 as View
                // The haptic feedback and the analytics run even when activity is null. Only the
                // navigation is skipped.
                performHapticClick(view)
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
                // When small payment is enabled but ads are already removed, neither screen opens.
                if (SubscribeManager.isSmallPaymentEnabled()) {
                    val source = SmallPaymentActivity.Source.SETTING
                    if (SubscribeManager.isSmallPaymentEnabled() && !SubscribeManager.isAdRemoved()) {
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
                    // Without small payment, the full subscription flow is used with the Setting
                    // source.
                    SubscribeActivity.registerObserver(activity, SubscribeSource.Setting, null)
                }
                return Unit
            }
            else -> {
                val fragment = target as SubscribeGuideFragment
                val result: Unit
                // A fragment that is not closeable ignores the tap.
                if (!fragment.closeable) {
                    result = Unit
                } else {
                    // requireContext throws IllegalStateException if the fragment is not attached.
                    val context: Context? = fragment.requireContext()
                    val intent =
                        Intent("android.intent.action.VIEW", Uri.parse("https://www.vendor.example/privacy-policy/"))

                    if (context != null) {
                        // startActivity throws when no app handles the VIEW intent. Any exception
                        // here shows the toast instead of crashing.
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

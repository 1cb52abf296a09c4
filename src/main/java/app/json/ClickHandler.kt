/*
 * Runs one of several click actions, chosen by the branch number given at construction. The target
 * is cast to the activity or fragment that branch expects, and the argument to the clicked View.
 * Branch 1 opens either the small payment screen or the subscribe screen from home. Branch 2 goes
 * back. Other branches start a purchase picked by the subscribe show style and log an analytics
 * event.
 */
package app.json

import analytics.AnalyticsLogger
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import app.consent.performHapticClick
import billing.PlanType
import billing.SubscribeSource
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import com.dalvevan.cast.universal.ui.activity.SmartTVActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.fragment.SubscribeGuideFragment
import kotlin.NoWhenBranchMatchedException
import remote.market.analytics.AnalyticsManager
import remote.market.iap.IAPManager

/** Callback that runs one of several click or assignment actions, picked by [branch]. */
internal class ClickHandler(
    private val target: Any,
    private val branch: Int,
) : (Any?) -> Any? {
    /**
     * Returns Unit on every path that does not throw; a target or argument of the wrong type fails
     * with a ClassCastException at its cast.
     */
    override fun invoke(p1: Any?): Any? {
        // Branch 1 is the home remove-ad click; 2 goes back;
        // any other value is the subscribe-guide purchase click.
        when (branch) {
            1 -> {
                val view = p1 as View
                view.performHapticClick()
                // When remove-ad pricing is not eligible, the full subscribe screen opens instead;
                // when eligible but a purchase already exists, nothing opens.
                val eligible = SubscribeManager.isRemoveAdPriceEligible()
                val activity = target as MainActivity
                if (eligible) {
                    if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase()) {
                        // The same bundle goes to both analytics sinks, so both record the home
                        // source.
                        val bundle = bundleOf("remove_source" to "home")
                        AnalyticsManager.logEvent(
                            "click_remove_ad",
                            bundle
                        )
                        AnalyticsLogger.log(bundle, "click_remove_ad")
                        val intent = Intent(activity, SmallPaymentActivity::class.java)
                        // Passes the source so the payment screen can tell it was opened from
                        // home.
                        intent.putExtra("source", SmallPaymentActivity.Source.HOME)
                        activity.startActivity(intent)
                    }
                } else {
                    SubscribeActivity.open(
                        activity,
                        SubscribeSource.Home,
                        null
                    )
                }
                return Unit
            }
            2 -> {
                val view = p1 as View
                view.performHapticClick()
                (target as SmartTVActivity).onBackPressed()
                return Unit
            }
            else -> {
                // Only checks that the argument is a View; its value is not used further.
                p1 as View
                val fragment = target as SubscribeGuideFragment
                // Clicks are ignored while the fragment is not closeable, so no purchase starts
                // and no event is logged.
                if (!fragment.closeable) return Unit
                val vm = fragment.viewModel
                val activity = fragment.requireActivity()
                // Ordinal 0 buys the annual product by its id, ordinal 1 the monthly plan, and any
                // other style throws.
                when (vm.getSubscribeShowStyle().ordinal) {
                    0 -> IAPManager.purchase(
                        activity,
                        "com.dalvevan.universal.cast.sub.annual.2"
                    )
                    1 -> SubscribeManager.purchasePlan(
                        activity,
                        PlanType.MONTHLY
                    )
                    else -> throw NoWhenBranchMatchedException()
                }
                // Reads the show style again, so the event name matches the plan bought above only
                // if the style has not changed in between.
                val payLogEventName = when (fragment.viewModel.getSubscribeShowStyle().ordinal) {
                    0 -> "click_supporting_vip_no_trial_yearly"
                    1 -> "click_supporting_vip_no_trial_monthly"
                    else -> throw NoWhenBranchMatchedException()
                }
                // The stay-time value is the current epoch time in whole seconds, e.g. 1,234,567
                // ms gives 1,234.
                val bundle = bundleOf(
                    "click_pur_page_stay_time" to (System.currentTimeMillis() / 1000)
                )
                AnalyticsManager.logEvent(
                    payLogEventName, bundle
                )
                AnalyticsLogger.log(bundle, payLogEventName)
                return Unit
            }
        }
    }
}

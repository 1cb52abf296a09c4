/*
 * Acts as a one-argument callback whose behaviour is picked by selector: 3 handles a tap that
 * opens the screen mirroring screen, and every other value handles a purchase result on the
 * subscription guide. target and p1 are cast to the types the chosen branch expects, so a
 * mismatched pairing fails with ClassCastException at call time. The purchase branch logs one
 * event per outcome, named by the current plan, and on success shows a loading overlay and
 * schedules follow-up work.
 */
package app.layout

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import app.cast.util.MainThreadRunner
import app.cast.util.animateFade
import app.cast.util.launchForResult
import app.cast.util.spinView
import app.dispatch.MultiActionRunnable
import stats.AppUsageStats
import analytics.AnalyticsLogger
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.ScreenMirrorActivity
import com.dalvevan.cast.universal.ui.fragment.SubscribeGuideFragment
import kotlin.NoWhenBranchMatchedException
import remote.market.analytics.AnalyticsManager
import remote.market.iap.PurchaseResult

class ActionHandler(
    val target: Any?,
    val selector: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (selector) {
            3 -> {
                val view = p1 as View
                val bundle = Bundle()
                // The same empty Bundle goes to both analytics sinks under the same event name, so
                // both record an event with no parameters.
                AnalyticsManager.logEvent("screen_mirror", bundle)
                AnalyticsLogger.log(bundle, "screen_mirror")
                val activity = target as MainActivity
                // The result callback is empty, so nothing here reacts to what
                // ScreenMirrorActivity returns.
                activity.launchForResult(
                    ActivityResultContracts.StartActivityForResult(),
                    Intent(
                        activity,
                        ScreenMirrorActivity::class.java
                    )
                ) { }
                return Unit
            }
            else -> {
                // The cast is to a nullable type so that a null result reaches the when below,
                // where it throws NoWhenBranchMatchedException rather than failing the cast.
                val result = p1 as PurchaseResult?
                val fragment = target as SubscribeGuideFragment
                when (result) {
                    PurchaseResult.SUCCESS -> {
                        // Plan ordinal 0 maps to the yearly event name and 1 to the monthly one;
                        // any other ordinal throws NoWhenBranchMatchedException before anything is
                        // logged.
                        val productName = when (fragment.viewModel.currentPlan().ordinal) {
                            0 -> "activated_supporting_vip_no_trial_yearly"
                            1 -> "activated_supporting_vip_no_trial_monthly"
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // page_stay_time carries the current wall-clock time in whole seconds, for
                        // example 12345 ms becomes 12; the other two values come from
                        // AppUsageStats.
                        AppUsageStats.logEvent(
                            productName,
                            bundleOf(
                                "first_open_days" to AppUsageStats.getFirstOpenDays(),
                                "total_open_app_count" to AppUsageStats.getTotalOpenAppCount(),
                                "page_stay_time" to System.currentTimeMillis() / 1000
                            )
                        )
                        // The ?. chain skips the spinner and the fade when the fragment has no
                        // binding, but the delayed runnable below is still posted.
                        fragment.binding?.ivLoading?.spinView(1000L)
                        fragment.binding?.cvLoading?.animateFade(true)
                        // After 1000 ms, the same length as the spin above, MultiActionRunnable
                        // runs with the fragment and selector 11 on MainThreadRunner.handler.
                        MainThreadRunner.handler.postDelayed(
                            MultiActionRunnable(fragment, 11),
                            1000L
                        )
                    }
                    PurchaseResult.USER_CANCELLED -> {
                        val productName = when (fragment.viewModel.currentPlan().ordinal) {
                            0 -> "cancel_supporting_vip_no_trial_yearly"
                            1 -> "cancel_supporting_vip_no_trial_monthly"
                            else -> throw NoWhenBranchMatchedException()
                        }
                        AppUsageStats.logEvent(
                            productName,
                            bundleOf(
                                "first_open_days" to AppUsageStats.getFirstOpenDays(),
                                "total_open_app_count" to AppUsageStats.getTotalOpenAppCount(),
                                "page_stay_time" to System.currentTimeMillis() / 1000,
                                "subscribe_failed_reason" to "cancel"
                            )
                        )
                    }
                    // A failure logs the same cancel_ event names as a user cancellation; only
                    // subscribe_failed_reason tells them apart, "google" here against "cancel"
                    // above.
                    PurchaseResult.FAILED -> {
                        val productName = when (fragment.viewModel.currentPlan().ordinal) {
                            0 -> "cancel_supporting_vip_no_trial_yearly"
                            1 -> "cancel_supporting_vip_no_trial_monthly"
                            else -> throw NoWhenBranchMatchedException()
                        }
                        AppUsageStats.logEvent(
                            productName,
                            bundleOf(
                                "first_open_days" to AppUsageStats.getFirstOpenDays(),
                                "total_open_app_count" to AppUsageStats.getTotalOpenAppCount(),
                                "page_stay_time" to System.currentTimeMillis() / 1000,
                                "subscribe_failed_reason" to "google"
                            )
                        )
                    }
                    null -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
        }
    }

}

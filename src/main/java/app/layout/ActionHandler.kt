package app.layout

import B0.L0_2
import Rb.J0_2
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.InsetsConsumingModifierNode
import androidx.core.os.bundleOf
import app.cast.util.MainThreadRunner
import app.cast.util.animateFade
import app.cast.util.launchForResult
import app.cast.util.spinView
import app.dispatch.MultiActionRunnable
import app.stats.AppUsageStats
import app.tracking.AnalyticsLogger
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.ScreenMirrorActivity
import com.dalvevan.cast.universal.ui.fragment.SubscribeGuideFragment
import kotlin.NoWhenBranchMatchedException
import remote.market.analytics.AnalyticsManager
import remote.market.iap.PurchaseResult

/**
 * The selector decides what target and p1 must be. A selector paired with the wrong types fails
 * with ClassCastException at the cast. Any selector above 3 takes the last branch.
 */
class ActionHandler(
    val target: Any?,
    val selector: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                val node = p1 as L0_2?
                val p = (node as InsetsConsumingModifierNode).p
                (target as InsetsConsumingModifierNode).o = p
                return false
            }
            1 -> {
                val b = p1 as L0.b_2
                val r = target as I.r_2
                val a = r.B
                val emptyElements = emptyList<Nothing>()
                if (a != null) {
                    // The existing state is changed only when b differs. An unchanged b skips the
                    // field writes but still reaches the calls below.
                    if (b != a.b) {
                        a.b = b
                        val d = a.d
                        if (d != null) {
                            val p = r.p
                            val q = r.q
                            val s = r.s
                            val t = r.t
                            val u = r.u
                            val v = r.v
                            d.a = b
                            // c must be read before d.k is overwritten, because it compares the
                            // new p with the old d.k.
                            val c = p.c(d.k)
                            d.k = p
                            if (!c) {
                                // Example: with d.o = 1 and c false this gives 4, and the line
                                // below then gives (4 shl 2) or 2 = 18. With c true, d.o goes
                                // straight to (1 shl 2) or 2 = 6.
                                d.o = d.o shl 2
                                d.l = null
                                d.n = null
                            }
                            d.b = q
                            d.c = s
                            d.d = t
                            d.e = u
                            d.f = v
                            d.g = emptyElements
                            d.o = d.o shl 2 or 2L
                            d.l = null
                            d.n = null
                        }
                    }
                } else {
                    // With no existing r.B, a new one is built from the current fields and stored.
                    val substitution = I.r_2.a_2(r.o, b)
                    val e = I.e_2(
                        b,
                        r.p,
                        r.q,
                        r.s,
                        r.t,
                        r.u,
                        r.v,
                        emptyElements
                    )
                    e.b(r.h1().j)
                    substitution.d = e
                    r.B = substitution
                }

                // Runs on every pass through this branch, including when b was unchanged.
                B0.k_2.f(r).N()
                B0.k_2.f(r).M()
                B0.s_2.a(r)
                return true
            }
            2 -> {
                val builder = p1 as Pb.a_2
                // "type" is added before "value", and the order of these calls sets the element
                // order.
                Pb.a_2.a(builder, "type", J0_2.b)
                val serializer = target as Nb.d_2
                Pb.a_2.a(
                    builder,
                    "value",
                    Pb.k_2.c("kotlinx.serialization.Polymorphic<${serializer.a.i()}>", Pb.l_2.a_2.a, arrayOf<Pb.e_2>())
                )
                val annotations = serializer.b
                builder.b = annotations
                return Unit
            }
            3 -> {
                val view = p1 as View
                val bundle = Bundle()
                // The same bundle is logged to both sinks before the launch, so the event is
                // recorded even if the launch fails.
                AnalyticsManager.logEvent("screen_mirror", bundle)
                AnalyticsLogger.log(bundle, "screen_mirror")
                val activity = target as MainActivity
                launchForResult(
                    activity,
                    i.d_2(),
                    Intent(
                        activity,
                        ScreenMirrorActivity::class.java
                    )
                ) { }
                return Unit
            }
            else -> {
                val result = p1 as PurchaseResult?
                val fragment = target as SubscribeGuideFragment
                when (result) {
                    PurchaseResult.PURCHASED -> {
                        // Ordinal 0 maps to yearly and 1 to monthly. Any other plan throws.
                        val productName = when (fragment.viewModel.currentPlan().ordinal) {
                            0 -> "activated_supporting_vip_no_trial_yearly"
                            1 -> "activated_supporting_vip_no_trial_monthly"
                            else -> throw NoWhenBranchMatchedException()
                        }
                        AppUsageStats.logEvent(
                            productName,
                            bundleOf(
                                "first_open_days" to AppUsageStats.getFirstOpenDays(),
                                "total_open_app_count" to AppUsageStats.getTotalOpenAppCount(),
                                "page_stay_time" to System.currentTimeMillis() / 1000
                            )
                        )
                        // The spinner, the fade and the delayed runnable all start here. The
                        // runnable fires after the same 1000 ms figure that is passed to spinView.
                        fragment.binding?.ivLoading?.spinView(1000L)
                        fragment.binding?.cvLoading?.animateFade(true)
                        MainThreadRunner.handler.postDelayed(
                            MultiActionRunnable(fragment, 11),
                            1000L
                        )
                    }
                    // Canceled and error results log the same event names. They differ only in
                    // subscribe_failed_reason.
                    PurchaseResult.CANCELED -> {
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
                    PurchaseResult.ERROR -> {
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
                    // A null result throws instead of being ignored.
                    null -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
        }
    }

}

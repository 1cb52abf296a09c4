package app.ui2

import L0.b_2
import analytics.AnalyticsLogger
import android.content.Intent
import android.view.View
import app.consent.performHapticClick
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import remote.market.analytics.AnalyticsManager

/**
 * kind picks the branch; owner must match the type that branch casts to.
 */
internal class ClickActionHandler(
    private val owner: Any,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val cast = (o as b_2).b
                val state = owner as CameraService
                val existing = state.alternate
                if (existing != null) {
                    // An unchanged name skips the manager refresh.
                    if (cast != existing.name) {
                        existing.name = cast
                        val impl = existing.manager
                        if (impl != null) {
                            // Copies all of the state's current fields, not just the name, so the
                            // alternate manager catches up with changes made since it was built.
                            impl.name = cast
                            impl.source = state.source
                            impl.mediaType = state.mediaType
                            impl.position = state.position
                            impl.expanded = state.expanded
                            impl.columns = state.columns
                            impl.rows = state.rows
                            impl.stateBits = (impl.stateBits shl 2) or 2L
                            impl.refresh()
                        }
                    }
                } else {
                    // The alternate keeps the primary name beside the new one, and its manager
                    // shares the primary manager's environment.
                    val factory = CameraService.Alternate(state.name, cast)
                    val manager = CastManager(
                        cast,
                        state.source,
                        state.mediaType,
                        state.position,
                        state.expanded,
                        state.columns,
                        state.rows,
                    )
                    manager.updateEnvironment(state.castManager().environment)
                    factory.manager = manager
                    state.alternate = factory
                }
                // Invalidation and the true result happen on every call, even when the name was
                // unchanged.
                B0.k_2.f(state).N()
                B0.k_2.f(state).M()
                B0.s_2.a(state)
                return true
            }
            1 -> {
                val source = o as v0.u_2
                val id = source.c
                // source.a() runs only when owner accepts the id.
                if ((owner as J.c_2).b(id)) {
                    source.a()
                }
                return Unit
            }
            2 -> return db.a_2.c(owner as db.a_2, o)
            3 -> {
                val v = o as View
                val s = SmallPaymentActivity.Source.GOOGLE_DRIVE
                val activity = owner as GoogleDriveActivity
                // The purchase screen opens, and the click is logged, only for eligible users with
                // no purchase.
                if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase()) {
                    val bundle = v1.c_2.a(Pair("remove_source", "google_drive"))
                    AnalyticsManager.logEvent("click_remove_ad", bundle)
                    AnalyticsLogger.log(bundle, "click_remove_ad")
                    val intent = Intent(activity, SmallPaymentActivity::class.java)
                    intent.putExtra("source", s)
                    activity.startActivity(intent)
                }
                return Unit
            }
            else -> {
                val v = o as View
                performHapticClick(v)
                val activity = owner as ImageBrowseActivity
                activity.finish()
                return Unit
            }
        }
    }
}

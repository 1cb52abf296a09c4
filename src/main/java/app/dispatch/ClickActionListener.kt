/*
 * Handles a click by running one of four actions picked by kind, each casting target to the type
 * that action expects. The actions are finishing an in-app update, a rate-us flow from settings, a
 * connect-or-remind step in the web browse screen, or buying the weekly discount plan from
 * ProDiscountDialog. The rate and purchase branches log their event to both AnalyticsManager and
 * AnalyticsLogger with the same empty Bundle before acting.
 */
package app.dispatch

import android.os.Bundle
import android.view.View
import analytics.AnalyticsLogger
import app.callbacks.AutoConnectCallback
import app.cast.util.CastHelper
import app.consent.AutoConnectState
import app.consent.performHapticClick
import app.mirror.MirrorStateListener
import billing.PlanType
import app.ui.dialog.CastType2
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.dalvevan.cast.universal.ui.view.CustomScoreDialog
import com.dalvevan.cast.universal.ui.view.ProDiscountDialog
import com.dalvevan.cast.universal.ui.view.RemindDialog
import com.google.android.play.core.appupdate.AppUpdateManager
import remote.market.analytics.AnalyticsManager
import remote.market.config.ConfigManager

/** Consolidates small click-handler listeners. */
class ClickActionListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // Each branch casts target itself; the kind must match the type of target that was
            // passed.
            // The update snackbar's action: installs the downloaded update.
            KIND_COMPLETE_UPDATE -> (target as AppUpdateManager).completeUpdate()
            KIND_RATE_US -> {
                val bundle = Bundle()
                AnalyticsManager.logEvent("click_rate_us", bundle)
                AnalyticsLogger.log(bundle, "click_rate_us")
                // The remote config flag settings_custom_rate chooses between CustomScoreDialog,
                // tagged with source SETTING, and CastHelper.rateApp.
                val customRate = ConfigManager.getBoolean("settings_custom_rate")
                val activity = target as SettingsActivity
                if (customRate) {
                    val dialog = CastType2.CAST_PHOTO
                    val scoreDialog = CustomScoreDialog()
                    val arguments = Bundle()
                    arguments.putString("source", "SETTING")
                    scoreDialog.setArguments(arguments)
                    scoreDialog.show(activity.getSupportFragmentManager(), "SettingsActivity_Dialog")
                } else {
                    CastHelper.rateApp(activity)
                }
            }
            KIND_RECEIVER_QR -> {
                // When MirrorStateListener says a reminder is due, the dialog is shown instead of
                // connecting.
                val showRemind = MirrorStateListener.shouldRemind()
                val activity = target as WebBrowseActivity
                if (showRemind) {
                    RemindDialog().show(activity.getSupportFragmentManager(), "")
                } else {
                    // If the activity has no current media, the click does nothing.
                    val video = activity.currentMedia ?: return
                    // AutoConnectCallback gets the activity and the media captured at click time.
                    AutoConnectState.autoConnect(activity, AutoConnectCallback(1, activity, video))
                }
            }
            else -> { // any other kind: weekly discount purchase
                // The view must be non-null here, and the haptic feedback runs before the event is
                // logged and the purchase starts.
                v!!.performHapticClick()
                val bundle = Bundle()
                AnalyticsManager.logEvent("purchase_week_offer_subscription", bundle)
                AnalyticsLogger.log(bundle, "purchase_week_offer_subscription")
                // requireActivity throws if the dialog is no longer attached to an activity when
                // the click arrives.
                val activity = (target as ProDiscountDialog).requireActivity()
                SubscribeManager.purchasePlan(activity, PlanType.DISCOUNT_WEEKLY)
            }
        }
    }

    /**
     * Kinds 1, 3 and 4 have names; every other value runs the discount purchase branch.
     */
    private companion object {
        const val KIND_COMPLETE_UPDATE = 1
        const val KIND_RATE_US = 3
        const val KIND_RECEIVER_QR = 4
    }
}

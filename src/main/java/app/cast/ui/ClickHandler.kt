/*
 * Dispatches a click or ad event to an activity, chosen by kind. Kinds 3 and else give haptic
 * feedback and then leave their screen. Kind 4 logs an analytics event and opens SmartTVActivity.
 * Kind 5 replaces the SmartTVActivity's native-ad job and shows the given ad. Each branch casts
 * target and the argument to the types it expects.
 */
package app.cast.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.consent.performHapticClick
import callbacks.NativeAdTask
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.dalvevan.cast.universal.ui.activity.ScreenMirrorActivity
import com.dalvevan.cast.universal.ui.activity.SmartTVActivity
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity
import com.google.android.gms.ads.nativead.NativeAd
import analytics.AnalyticsLogger as EventReporter
import remote.market.analytics.AnalyticsManager
import kotlinx.coroutines.launch

class ClickHandler(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        val target = this.target
        return when (kind) {
            3 -> {
                val view = p as View
                // The haptic feedback runs before the back navigation, so the user feels the tap
                // even though the screen closes.
                view.performHapticClick()
                (target as DirectMirrorActivity).onBackPressed()
                Unit
            }
            4 -> {
                // The same bundle and event name go to both AnalyticsManager and EventReporter, so
                // the two reports match.
                val bundle = Bundle()
                AnalyticsManager.logEvent("screen_mirror_smarttv", bundle)
                EventReporter.report(bundle, "screen_mirror_smarttv")
                val subscribed = SubscribeManager.isSubscribed()
                val context: Context = target as ScreenMirrorActivity
                if (subscribed) {
                    context.startActivity(Intent(context, SmartTVActivity::class.java))
                } else {
                    context.startActivity(Intent(context, SmartTVActivity::class.java))
                }
                Unit
            }
            5 -> {
                val ad = p as NativeAd
                val activity = target as SmartTVActivity
                val job = activity.job
                // A previous ad job is only touched while still active, and the reference is
                // always cleared before the new task is launched in scope.
                if (job != null && job.isActive) {
                    job.cancel()
                }
                activity.job = null
                val task = NativeAdTask(activity)
                // The new job is stored on the activity, so the next ad event can cancel it before
                // starting again.
                activity.job = activity.scope.launch { task.run() }
                // The ad view receives the new ad only after the loading task has been launched.
                activity.binding.nativeAd.setNativeAd(ad)
                Unit
            }
            else -> {
                val view = p as View
                view.performHapticClick()
                (target as VideoBrowseActivity).finish()
                Unit
            }
        }
    }
}

package app.cast.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.consent.performHapticClick
import callbacks.NativeAdTask
import com.dalvevan.cast.universal.databinding.ActivitySmartTvBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.dalvevan.cast.universal.ui.activity.ScreenMirrorActivity
import com.dalvevan.cast.universal.ui.activity.SmartTVActivity
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity
import com.google.android.gms.ads.nativead.NativeAd
import events.EventReporter
import remote.market.analytics.AnalyticsManager

class ClickHandler(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        val target = this.target
        return when (kind) {
            // Kind 0 restores a saved DrawerValue into a new DrawerState with the given confirm
            // callback.
            0 -> DrawerState(p as DrawerValue, target as (DrawerValue) -> Boolean)
            1 -> (p as Q.t0_2).b == target as Q.n0_2
            2 -> {
                val activity = p as Activity
                (target as Set<*>).any { (it as U3.a_2).a(activity) }
            }
            3 -> {
                val view = p as View
                // The haptic click fires before the screen is left.
                view.performHapticClick()
                (target as DirectMirrorActivity).onBackPressed()
                Unit
            }
            4 -> {
                val bundle = Bundle()
                // The event goes to both analytics and the event reporter before any navigation.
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
                val job = activity.adJob
                // A previous ad job is only touched while still active, and the reference is
                // always cleared before the new task is launched in adScope.
                if (job != null && job.isActive) {
                    job.a(null)
                }
                activity.adJob = null
                val task = NativeAdTask(activity, null)
                activity.adJob = Cb.e_2.b(activity.adScope, null, task, 3)
                (activity.getBinding() as ActivitySmartTvBinding).nativeAd.setNativeAd(ad)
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

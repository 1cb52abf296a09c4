/*
 * Handles full-screen events of a loaded interstitial and keeps the holder's state in step.
 * Showing clears the stored ad and arms the finished flag. A later dismissal then clears the flag,
 * re-enables app-open ads and notifies the listener, while a failed show reports onAdShown(false).
 * Clicks are logged to analytics under an event name chosen from the current placement.
 */
package app.ads

import ad.AppOpenAdManager
import ad.RateManager
import android.os.Bundle
import analytics.AnalyticsLogger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import remote.market.analytics.AnalyticsManager

internal class InterstitialContentCallback(
    private val owner: InterstitialAdHolder
) : FullScreenContentCallback() {
    override fun onAdClicked() {
        super.onAdClicked()
        if (owner.listener != null) {
            val placement = RateManager.currentPlacement
            val adEvent: String
            // A null placement maps to -1. For example, ordinal 5 logs cast_success_user_click,
            // while 0 or anything above 10 logs an empty event name.
            adEvent = when (placement?.ordinal ?: -1) {
                1 -> "tutorial_offer_pop_user_click"
                2 -> "screen_mirror_user_click"
                3 -> "connect_success_user_click"
                4, 5, 6, 7, 8, 9, 10 -> "cast_success_user_click"
                else -> ""
            }
            val bundle = Bundle()
            AnalyticsManager.logEvent(adEvent, bundle)
            AnalyticsLogger.logEvent(bundle, adEvent)
        }
    }

    override fun onAdDismissedFullScreenContent() {
        // Ignores dismissals from a callback that is no longer the holder's current one.
        if (owner.contentCallback != this) {
            return
        }
        if (!owner.finished) {
            owner.finished = true
            AppOpenAdManager.forceDisabled = false
            owner.currentActivity = null
            owner.listener?.invokeOnDismiss()
        }
        // Unregisters the tracker even when it has already reported the close.
        owner.application?.get()?.unregisterActivityLifecycleCallbacks(owner.activityTracker)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        owner.ad = null
        owner.finished = true
        owner.listener?.onAdShown(false)
        owner.application?.get()?.unregisterActivityLifecycleCallbacks(owner.activityTracker)
    }

    override fun onAdShowedFullScreenContent() {
        owner.ad = null
        owner.finished = false
        // No app-open ad while the interstitial is on screen, nor on a return to the app from it.
        AppOpenAdManager.forceDisabled = true
        owner.listener?.onAdShown(true)
    }
}

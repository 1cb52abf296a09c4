/*
 * Reacts to an interstitial finishing. When the ad was shown, it logs a conversion event for the
 * current RateManager placement, resets the impression and fail counters, and schedules a rate
 * check. Otherwise it runs the dismiss callback. Both paths clear AppOpenAdManager.isShowingAd, so
 * the app-open flow is not left marked as showing.
 */
package ad

import android.os.Bundle
import analytics.AnalyticsLogger
import remote.market.analytics.AnalyticsManager

class InterstitialCallbacks {

    fun onAdShown(isInterstitialShown: Boolean) {
        if (isInterstitialShown) {
            val placement = RateManager.currentPlacement
            // All cast-type placements share one event name; any other placement maps to an empty
            // name, which is still passed to both loggers.
            val adImpressionConversion = when (placement) {
                RateManager.Placement.SCREEN_MIRROR -> "screen_mirror_user_impression"
                RateManager.Placement.CONNECT_SUCCESS -> "connect_success_user_impression"
                RateManager.Placement.CAST_SUCCESS -> "cast_success_user_impression"
                RateManager.Placement.CAST_AUDIO -> "cast_success_user_impression"
                RateManager.Placement.CAST_VIDEO -> "cast_success_user_impression"
                RateManager.Placement.CAST_PHOTO -> "cast_success_user_impression"
                RateManager.Placement.FILE_TRANSFER -> "cast_success_user_impression"
                RateManager.Placement.WEB_POST -> "cast_success_user_impression"
                RateManager.Placement.LINK -> "cast_success_user_impression"
                RateManager.Placement.PRO_DISCOUNT_CLOSE -> "tutorial_offer_pop_user_impression"
                else -> ""
            }

            val bundle = Bundle()
            AnalyticsManager.logEvent(adImpressionConversion, bundle)
            AnalyticsLogger.logEvent(bundle, adImpressionConversion)

            // The counters are reset only after a shown ad, so failed or skipped attempts keep
            // accumulating.
            RateManager.impressionCount = 0
            RateManager.failCount = 0
            RateManager.scheduleRateCheck(200)
        } else {
            RateManager.dismissCallback?.invoke()
        }
        AppOpenAdManager.isShowingAd = false
    }

    /**
     * The safe-call means nothing happens when no dismiss callback is set.
     */
    fun invokeOnDismiss() {
        RateManager.dismissCallback?.invoke()
    }
}

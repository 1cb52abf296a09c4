/*
 * Handles interstitial load results. A success stores the ad and attaches the paid listener and a
 * content callback; when a listener is set, it also resets the retry counters and logs a success
 * event. A failure clears the ad and, when a listener is set, schedules another try through
 * RateManager.
 */
package app.ads

import ad.AdManager
import ad.AppOpenAdManager
import ad.RateManager
import android.os.Bundle
import analytics.AnalyticsLogger
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import remote.market.analytics.AnalyticsManager

internal class InterstitialLoadCallback(
    private val owner: InterstitialAdHolder
) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        owner.ad = null
        owner.loading = false

        if (owner.listener != null) {
            val rateManager = RateManager
            var delayOffset = 3000L

            RateManager.retryCount++

            val adManager = AdManager

            // After singleInterstitialLoadTime failures in a row, the counter restarts and a cycle
            // is counted with the longer delay. For example, with a limit of 3, failures one and
            // two wait 3000 and the third waits 15000.
            if (RateManager.retryCount >= adManager.singleInterstitialLoadTime) {
                RateManager.retryCount = 0
                RateManager.cycles++
                delayOffset = 15000L
            }

            rateManager.scheduleRetry(delayOffset)
            // Lifts the app-open block after a failed load.
            AppOpenAdManager.forceDisabled = false
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        ad.setOnPaidEventListener(
            InterstitialPaidListener(
                owner,
                ad
            )
        )

        owner.ad = ad
        owner.loading = false

        if (owner.listener != null) {
            RateManager.cycles = 0
            RateManager.retryCount = 0

            val bundle = Bundle()
            AnalyticsManager.logEvent("interstitial_request_success", bundle)
            AnalyticsLogger.logEvent(bundle, "interstitial_request_success")
        }

        owner.ad?.setFullScreenContentCallback(
            InterstitialContentCallback(owner)
        )
        // The callback that owns this ad's dismissal (InterstitialContentCallback checks it).
        owner.contentCallback = owner.ad?.fullScreenContentCallback
    }
}

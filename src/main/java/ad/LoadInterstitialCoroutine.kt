/*
 * Suspends for delayTime, logs a request event, then starts an interstitial load on the shared
 * holder unless that holder is already loading or already holds an ad. The request event is logged
 * even when the load is skipped.
 */
package ad

import android.app.Activity
import android.os.Bundle
import app.ads.InterstitialLoadCallback
import analytics.AnalyticsLogger
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.delay
import remote.market.analytics.AnalyticsManager

suspend fun loadInterstitialCoroutine(delayTime: Long, activity: Activity) {
    delay(delayTime)

    val bundle = Bundle()
    AnalyticsManager.logEvent("interstitial_request", bundle)
    AnalyticsLogger.logEvent(bundle, "interstitial_request")

    val holder = RateManager.getInterstitialHolder()
    if (holder.loading || holder.ad != null) return
    val adRequest = AdRequest.Builder().build()
    InterstitialAd.load(activity, holder.id, adRequest, InterstitialLoadCallback(holder))
    // Marks the holder busy, so later calls stop at the guard above until the flag is cleared.
    holder.loading = true
}

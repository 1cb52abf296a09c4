/*
 * Records an app-open load's outcome in AppOpenState and passes callback the LoadAdError on
 * failure or true on success; loading is cleared either way.
 */
package app.ads

import app.dispatch.AdPaidListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AppOpenLoadCallback(
    private val state: AppOpenState,
    private val callback: (Any) -> Unit
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        state.loading = false
        callback.invoke(error)
    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        appOpenAd.getResponseInfo()
        appOpenAd.setOnPaidEventListener(AdPaidListener(state, appOpenAd))
        state.ad = appOpenAd

        state.loading = false
        // Counts successful loads only; failures leave it unchanged.
        state.loadCount++
        callback.invoke(true)
    }
}

package app.ads

import android.util.Log
import app.ui.handlers.ClickActionHandler
import com.dalvevan.cast.universal.ui.view.BannerAdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Turns banner load results into a boolean for callback: true on load, false on failure.
 */
class BannerAdListener internal constructor(
    private val callback: ClickActionHandler,
    listener: BannerAdView.Listener?
) : AdListener() {
    /**
     * Called when an ad is clicked.
     */
    override fun onAdClicked() {
    }

    /**
     * Called when the user is about to return to the application after clicking on an ad.
     */
    override fun onAdClosed() {
    }

    /**
     * Called when an ad request failed.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // The error is logged under the BannerAdController tag before false is reported; other
        // events do nothing.
        val errorMsg = "onAdFailedToLoad adError=${adError.message}"
        Log.e("BannerAdController", errorMsg)
        callback.invoke(false)
    }

    /**
     * Called when an ad impression occurs.
     */
    override fun onAdImpression() {
    }

    /**
     * Called when an ad has loaded.
     */
    override fun onAdLoaded() {
        callback.invoke(true)
    }

    /**
     * Called when an ad opens an overlay that covers the screen.
     */
    override fun onAdOpened() {
    }
}

/*
 * Adapts ad-load events to a NativeAdListener, passing on clicks, load failures and impressions;
 * close and open events are dropped.
 */
package app.ads

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class NativeLoadListener internal constructor(
    private val listener: NativeAdUnit.NativeAdListener
) : AdListener() {

    override fun onAdClicked() {
        listener.onAdClicked()
    }

    override fun onAdClosed() {
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        listener.onAdFailedToLoad(adError)
    }

    override fun onAdImpression() {
        listener.onAdImpression()
    }

    override fun onAdOpened() {
    }
}

/*
 * Holds a native ad unit id and the listener interface that the native load and paid callbacks
 * report to.
 */
package app.ads

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdUnit(val id: String) {

    interface NativeAdListener {
        fun onNativeAdLoaded(ad: NativeAd)
        fun onPaidEvent(value: AdValue)
        fun onAdFailedToLoad(error: LoadAdError)
        fun onAdClicked()
        fun onAdImpression()
    }
}

/*
 * Passes each paid event of a native ad straight to its NativeAdListener.
 */
package app.ads

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd

internal class NativePaidListener(
    private val listener: NativeAdUnit.NativeAdListener,
    private val ad: NativeAd
) : OnPaidEventListener {
    override fun onPaidEvent(value: AdValue) {
        ad.getResponseInfo()
        listener.onPaidEvent(value)
    }
}

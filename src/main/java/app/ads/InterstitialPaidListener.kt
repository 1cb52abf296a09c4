/*
 * Sends each paid event of an interstitial to AdRevenueTracker, labelled with Interstitial- plus
 * the current placement, but only while the holder has a listener.
 */
package app.ads

import ad.AdRevenueTracker
import ad.RateManager
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd

internal class InterstitialPaidListener(
    private val owner: InterstitialAdHolder,
    private val ad: InterstitialAd
) : OnPaidEventListener {
    override fun onPaidEvent(value: AdValue) {
        if (owner.listener != null) {
            ad.getResponseInfo()

            AdRevenueTracker.trackImpression(
                value,
                "Interstitial-" + RateManager.currentPlacement
            )
        }
    }
}

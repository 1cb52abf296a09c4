package ad

import android.util.Log
import app.ads.NativeAdUnit
import app.ads.NativeLoadListener
import app.ads.NativePaidListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Loads the native ads the screens show. The guide's small card takes the small native unit, every
 * other screen's large card the big one.
 */
object NativeAdManager {

    /** The screen a native ad is for; its name tags the ad's revenue. */
    enum class Scene {
        HOME,
        SEARCH,
        GUIDE,
        SCREEN_MIRROR,
        SCREEN_MIRROR_IN
    }

    /**
     * Loads one native ad for [scene]: [onLoaded] gets it, [onFailed] runs when ads are off or the
     * load fails.
     */
    fun loadAd(scene: Scene, onLoaded: (NativeAd) -> Any?, onFailed: () -> Any?) {
        if (!AdManager.shouldShowAds()) {
            onFailed()
            return
        }
        val unit = if (scene == Scene.GUIDE) AdManager.nativeAdLoader.value else AdManager.bigNativeAdLoader.value
        val listener = object : NativeAdUnit.NativeAdListener {
            override fun onNativeAdLoaded(ad: NativeAd) {
                onLoaded(ad)
            }

            override fun onPaidEvent(value: AdValue) {
                AdRevenueTracker.trackImpression(value, "Native-$scene")
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.e("NativeAdManager", "$scene: ${error.message}")
                onFailed()
            }

            override fun onAdClicked() {
            }

            override fun onAdImpression() {
            }
        }
        AdLoader.Builder(AdManager.appContext, unit.id)
            .forNativeAd { ad ->
                ad.setOnPaidEventListener(NativePaidListener(listener, ad))
                listener.onNativeAdLoaded(ad)
            }
            .withAdListener(NativeLoadListener(listener))
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}

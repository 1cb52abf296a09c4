package ad

import com.google.android.gms.ads.nativead.NativeAd

/**
 * The Smart TV screen's native ad: loaded after the screen starts, held back like the other
 * feature screens' ads (FeatureGate).
 */
object AppFeatureToggle {

    enum class Scene {
        SCREEN_MIRROR_IN
    }

    fun isAdBlocked(): Boolean = FeatureGate.shouldLimitAds()

    /** Loads the scene's native ad: [onLoaded] gets it, [onFailed] runs when there is none. */
    fun afterScreenMirror(scene: Scene, onLoaded: (NativeAd) -> Any?, onFailed: () -> Any?) {
        NativeAdManager.loadAd(NativeAdManager.Scene.valueOf(scene.name), onLoaded, onFailed)
    }
}

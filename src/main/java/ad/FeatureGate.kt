package ad

import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import tracking.ForegroundTracker

/**
 * Decides, per feature screen, whether its native ad may run: ads on and nothing bought, the
 * feature's native ad switched on in remote config, and no paywall in front.
 */
object FeatureGate {

    enum class Feature {
        GUIDE,
        SCREEN_MIRROR,
        SCREEN_MIRROR_IN
    }

    /** The Smart TV / direct mirror native ad switch from remote config. */
    val nativeAdSwitch: Boolean get() = AdManager.smartDirectNativeAd

    fun isAdEnabled(): Boolean = AdManager.shouldShowAds()

    /** A paywall (subscribe or remove-ads offer) is the screen in front. */
    fun isPaywallShown(): Boolean {
        val activity = ForegroundTracker.currentActivity()
        return activity is SubscribeActivity || activity is SmallPaymentActivity
    }

    /** Ads are held back while a paywall is in front. */
    fun shouldLimitAds(): Boolean = isPaywallShown()

    fun isEnabled(): Boolean = shouldLimitAds()

    /** [onResult] gets true when [feature]'s native ad may run; otherwise [onBlocked] runs. */
    fun check(feature: Feature, onResult: (Boolean) -> Unit, onBlocked: () -> Unit) {
        if (allows(feature)) onResult(true) else onBlocked()
    }

    /** [onAllowed] runs when [feature]'s native ad may run, [onLimited] otherwise. */
    fun runWithAdLimit(feature: Feature, onAllowed: () -> Unit, onLimited: () -> Unit) {
        if (allows(feature)) onAllowed() else onLimited()
    }

    /** The gate keeps no per-screen state, so a screen going away leaves nothing to drop. */
    fun release() {
    }

    private fun allows(feature: Feature): Boolean {
        val switchedOn = when (feature) {
            Feature.GUIDE -> AdManager.tutorialNativeAd
            Feature.SCREEN_MIRROR -> AdManager.mirrorNativeAd
            Feature.SCREEN_MIRROR_IN -> AdManager.smartDirectNativeAd
        }
        return isAdEnabled() && switchedOn && !isPaywallShown()
    }
}

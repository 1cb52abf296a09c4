/*
 * Waits thirty seconds, then requests the screen-mirror native ad, passing click and scene
 * handlers bound to the smart TV activity.
 */
package app.ui.handlers

import ad.NativeAdManager
import app.cast.ui.ClickHandler
import app.ui.callbacks.AdSceneCallback
import com.dalvevan.cast.universal.ui.activity.SmartTVActivity
import kotlinx.coroutines.delay

/**
 *  等待30s后, 尝试拉取投屏页的原生广告
 */
suspend fun awaitNativeAdTimer(activity: SmartTVActivity) {
    // delay can be cancelled, so cancelling the calling coroutine during the wait skips the ad
    // load entirely.
    delay(30_000)

    NativeAdManager.loadAd(
        NativeAdManager.Scene.SCREEN_MIRROR_IN,
        ClickHandler(activity, 5),
        AdSceneCallback(activity, 1)
    )
}

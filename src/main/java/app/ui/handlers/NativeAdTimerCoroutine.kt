package app.ui.handlers

import ad.NativeAdManager
import callbacks.ActivityCallback
import com.dalvevan.cast.universal.ui.activity.SmartTVActivity
import events.ActivityEvent
import kotlinx.coroutines.delay

/**
 *  等待30s后, 尝试拉取投屏页的原生广告
 */
suspend fun awaitNativeAdTimer(activity: SmartTVActivity) {
    // 30,000 ms is 30 s. If the calling coroutine is cancelled during this wait, no ad is loaded.
    delay(30_000)

    NativeAdManager.loadAd(
        NativeAdManager.Scene.SCREEN_MIRROR_IN,
        ActivityCallback(activity, 5),
        ActivityEvent(activity, 1)
    )
}

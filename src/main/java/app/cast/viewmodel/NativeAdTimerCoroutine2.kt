package app.cast.viewmodel

import ads.NativeAdManager
import com.dalvevan.cast.universal.ui.viewmodel.ConnectViewModel
import handlers.NativeAdHandler
import kotlinx.coroutines.delay

suspend fun ConnectViewModel.startNativeAdTimer() {
    // The refresh runs once, 30 s after start. Cancelling the coroutine during the delay skips it.
    delay(30_000L)
    NativeAdManager.refreshNativeAd(
        NativeAdManager.AdLocation.SEARCH,
        NativeAdHandler(this, 2),
        androidx.lifecycle.g_2(this, 4)
    )
}

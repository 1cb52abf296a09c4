package app.cast.viewmodel

import ad.NativeAdManager
import com.dalvevan.cast.universal.ui.viewmodel.ConnectViewModel
import kotlinx.coroutines.delay

/**
 * After a 30 second delay, this requests a search-scene native ad and posts the delivered ad to
 * nativeAdData.
 */
suspend fun ConnectViewModel.startNativeAdTimer() {
    delay(30_000L)
    NativeAdManager.loadAd(NativeAdManager.Scene.SEARCH, { ad -> nativeAdData.postValue(ad) }) {}
}

/*
 * Waits 30 s, then loads another home native ad with SwitchAction(viewModel, 4).
 */
package app.cast.viewmodel

import ad.NativeAdManager
import app.ui2.SwitchAction
import kotlinx.coroutines.delay

internal suspend fun startNativeAdTimer(viewModel: MainViewModel) {
    delay(30000L)
    NativeAdManager.loadAd(
        NativeAdManager.Scene.HOME,
        SwitchAction(viewModel, 4)
    ) {}
}

/*
 * Waits 30 seconds, then starts the next ad-timer cycle on the view model.
 */
package app.cast.viewmodel

import kotlinx.coroutines.delay

suspend fun DirectMirrorViewModel.nativeAdTimerCoroutine() {
    delay(30_000)
    startNativeAdTimer()
}

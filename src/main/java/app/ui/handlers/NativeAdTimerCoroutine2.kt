/*
 * Refreshes the native ad on the screen-mirror page in a loop. Each run waits 30 s, loads an ad,
 * shows it, and launches the next run on the activity's scope, storing that job in activity.job.
 */
package app.ui.handlers

import ad.NativeAdManager
import app.cast.ui.DeferredAction
import com.dalvevan.cast.universal.ui.activity.ScreenMirrorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NativeAdTimerCoroutine2(
    private val activity: ScreenMirrorActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Even the first load waits the full 30 s after the coroutine is launched.
        delay(30_000)
        NativeAdManager.loadAd(NativeAdManager.Scene.SCREEN_MIRROR, { ad ->
            // The ad is shown and the next refresh starts 30 s on.
            activity.binding.nativeAd.setNativeAd(ad)
            // Rescheduling happens only inside the success callback, so if that callback never
            // runs, no further refresh is scheduled.
            activity.job = activity.scope.launch { NativeAdTimerCoroutine2(activity).invoke(this) }
        }, DeferredAction(activity, 2))
    }
}

package app.ui.handlers

import actions.ActivityModeAction
import ad.FeatureGate
import app.cast.ui.DeferredAction
import com.dalvevan.cast.universal.ui.activity.ScreenMirrorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class NativeAdTimerCoroutine2(
    private val activity: ScreenMirrorActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Waits 30000 ms before loading. Cancelling the scope during the delay skips the load
        // entirely.
        delay(30_000)
        FeatureGate.load(FeatureGate.Placement.SCREEN_MIRROR,
            ActivityModeAction(activity, 3),
            DeferredAction(activity, 2)
        )
    }
}

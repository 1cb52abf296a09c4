/*
 * Counts down totalMs in one-second ticks. While ticking, it may leave the splash early when a
 * purchase exists, unless a jump already happened or the mode is SPLASH_ONLY. When the countdown
 * ends, it leaves unless the activity was destroyed.
 */
package app.ui.handlers

import android.os.CountDownTimer
import app.cast.viewmodel.SplashViewModel
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.SplashActivity
import kotlin.math.ceil

/**
 * 启动页超时检测计时器
 */
class SplashTimer(
    val totalMs: Long,
    val activity: SplashActivity
) : CountDownTimer(totalMs, 1000) {

    override fun onTick(millisLeft: Long) {
        // Rounds up, e.g. 2500 ms left gives 2.5 and then 3 seconds.
        val secondsLeft = ceil(millisLeft / 1000f).toInt()

        if (SubscribeManager.hasAnyPurchase() && secondsLeft < totalMs - 2) {
            // jumped is only read here, not set, so repeated ticks depend on jumpToNextScreen
            // setting it.
            if (!activity.jumped.get() &&
                activity.viewModel.mode.value != SplashViewModel.Mode.SPLASH_ONLY
            ) {
                activity.jumpToNextScreen()
            }
        }
    }

    override fun onFinish() {
        if (!activity.destroyed.get()) {
            activity.jumpToNextScreen()
        }
    }
}

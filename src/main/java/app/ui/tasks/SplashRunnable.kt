package app.ui.tasks

import com.dalvevan.cast.universal.ui.activity.SplashActivity

/**
 * Posted by SplashActivity.onCreate (kind 1), 100 ms after the splash shows: moves on to the next
 * screen.
 */
class SplashRunnable(private val activity: SplashActivity, private val kind: Int) : Runnable {

    override fun run() {
        activity.jumpToNextScreen()
    }
}

/*
 * Watches activity lifecycles to notice when an interstitial's activity finishes. Only created and
 * paused events act, and the holder's currentActivity is the only tracked activity. The holder's
 * finished flag, shared with InterstitialContentCallback, keeps the dismissal from being reported
 * twice.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import appcore.BaseActivity
import app.cast.util.MainThreadRunner
import remote.common.ui.BaseBindingActivity

internal class ActivityTracker(
    private val owner: InterstitialAdHolder
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only the first qualifying activity is tracked; later ones are ignored until
        // currentActivity is cleared.
        if (owner.currentActivity == null) {
            if (!(activity is BaseActivity) && !(activity is BaseBindingActivity<*>)) {
                owner.currentActivity = activity
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity == owner.currentActivity && activity.isFinishing()) {
            if (!owner.finished) {
                owner.finished = true

                // Reports the dismissal 10 ms later on the main thread, while unregistering and
                // clearing below run right away.
                MainThreadRunner.mainHandler.postDelayed(
                    { owner.listener?.invokeOnDismiss() },
                    10
                )
            }

            activity.getApplication().unregisterActivityLifecycleCallbacks(this)
            owner.currentActivity = null
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}

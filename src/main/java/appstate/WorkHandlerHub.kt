/*
 * Keeps ForegroundTracker's idea of the current activity up to date. Creation and every resume
 * report the activity as shown, destruction reports it gone, and the other callbacks do nothing.
 */
package appstate

import android.app.Activity
import android.app.Application
import android.os.Bundle
import tracking.ForegroundTracker

/**
 * Activity callbacks registered first in CastApp.onCreate: keeps ForegroundTracker's top activity
 * current.
 */
class WorkHandlerHub : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ForegroundTracker.onActivityShown(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // A resume reports the activity again, so one that comes back on top becomes current once
        // more.
        ForegroundTracker.onActivityShown(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ForegroundTracker.onActivityGone(activity)
    }
}

package appstate

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import tracking.ForegroundTracker

/**
 * Follows the whole process going to the foreground and the background.
 */
object AppStateMonitor {

    /** Observer of the process lifecycle: start = foreground, stop = background. */
    class BackgroundObserver : DefaultLifecycleObserver {

        override fun onStart(owner: LifecycleOwner) {
            ForegroundTracker.moveToForeground()
        }

        override fun onStop(owner: LifecycleOwner) {
            ForegroundTracker.moveToBackground()
        }
    }
}

package tracking

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Knows the activity on top (fed by appstate.WorkHandlerHub) and tells its listeners when the app
 * moves to the foreground or the background (fed by AppStateMonitor.BackgroundObserver).
 */
object ForegroundTracker {

    val listeners = CopyOnWriteArrayList<Listener>()

    /** Started activities, oldest first; the last one is on top. */
    private val activities = CopyOnWriteArrayList<WeakReference<Activity>>()

    fun currentActivity(): Activity? = activities.lastOrNull()?.get()

    fun getTopActivity(): Activity? = currentActivity()

    /** Puts the activity on top (it was created or resumed). */
    fun onActivityShown(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
        activities.add(WeakReference(activity))
    }

    fun onActivityGone(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    fun moveToForeground() {
        listeners.forEach { it.onMoveToForeground() }
    }

    fun moveToBackground() {
        listeners.forEach { it.onMoveToBackground() }
    }

    interface Listener {
        fun onMoveToForeground()
        fun onMoveToBackground()
    }

    /** The listener under the name the open-ad base activity implements. */
    interface AppStateListener : Listener
}

/*
 * Holds process-wide foreground listeners and weak references to the current and previous
 * activities. Once registered as an observer, ProcessLifecycleListener calls handleEvent on every
 * listener at ON_START. ON_STOP reaches no listener.
 */
package remote.common.ui

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object LifecycleManager {

    /**
     * A copy-on-write list, so listeners can be added or removed while a notification loop is
     * running.
     */
    @JvmField
    val listeners = CopyOnWriteArrayList<ForegroundListener>()
    @JvmField
    var currentActivity: WeakReference<Activity>? = null
    @JvmField
    var previousActivity: WeakReference<Activity>? = null
    /**
     * Returns null when no activity was stored or the activity has been garbage-collected.
     */
    val current: Activity?
        get() = currentActivity?.get()

    /** 应用前后台监听器 */
    class ProcessLifecycleListener : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onMoveToForeground() {
            listeners.forEach { it.handleEvent() }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onMoveToBackground() {
            // 监听器没有后台回调
            listeners.forEach { }
        }
    }

    interface ForegroundListener {

        fun handleEvent()
    }
}

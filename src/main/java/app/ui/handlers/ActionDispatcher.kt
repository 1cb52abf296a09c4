/*
 * One class serves as three kinds of callback: kind picks the listener-event behaviour and target
 * holds what each path needs. As a ListenerSet event, invoke passes a value from target to a
 * Player.Listener for kinds 2 to 4, and otherwise hands a VideoSize to an AnalyticsListener. As an
 * activity-result callback it passes the result code to target as an (Int) -> Unit. As a critical
 * section it reschedules work from target as a WorkInitializer.
 */
package app.ui.handlers

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

class ActionDispatcher(val kind: Int, val target: Any) : ActivityResultCallback<ActivityResult>,
    SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<Any?> {
    /**
     * Kind 5 has no branch of its own, so it reaches the else path, which expects a VideoSize
     * target.
     */
    constructor(eventTime: AnalyticsListener.EventTime, videoSize: VideoSize) : this(5, videoSize)

    override fun invoke(p1: Any?) {
        when (kind) {
            2 -> (p1 as Player.Listener).onRepeatModeChanged((target as androidx.media3.session.y_2).h)
            3 -> (p1 as Player.Listener).onRepeatModeChanged((target as androidx.media3.session.k_2.c_2).a.h)
            4 -> (p1 as Player.Listener).u(target as androidx.media3.common.b_2)
            else -> {
                val listener = p1 as AnalyticsListener
                val videoSize = target as VideoSize
                listener.a(videoSize)
                val width = videoSize.width
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        (target as (Int) -> Unit).invoke(result.resultCode)
    }

    override fun execute(): Any? {
        val initializer = target as WorkInitializer
        for (context in initializer.store.loadActiveContexts()) {
            // Every active context from the store is scheduled again with 1 as the second
            // argument, and the critical section then returns null.
            initializer.scheduler.schedule(context, 1)
        }
        return null
    }
}

package app.cast.control

import com.applovin.impl.q2_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import o2.L_2

class EventRunnable(
    val target: Any,
    val argument: Any?,
    val extra: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            // Each listener gets its own PlayEvent. The snapshot may be null and is passed on as
            // it is.
            0 -> {
                val snapshot = argument as PlaybackItemState?

                val eventType = target as PlayEvent.EventType
                val stateListener = extra as PlayStateListener
                // Listeners are called in list order on the thread running this runnable.
                for (listener in stateListener.listeners) {
                    listener.onEvent(PlayEvent(eventType, snapshot))
                }
            }

            1 -> q2_2.Q(target as MaxAdReviewListener, argument as String, extra as MaxAd)
            else -> (target as L_2).c.y(
                (argument as com.google.common.collect.g_2.a_2).g(),
                extra as androidx.media3.exoplayer.source.h_2.b_2,
            )
        }
    }
}

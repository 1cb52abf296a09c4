/*
 * Delivers a play event on run: with kind 0 it wraps the event type from target and the item
 * snapshot from argument in a PlayEvent for each listener of the PlayStateListener in extra.
 */
package app.cast.control

class EventRunnable(
    val target: Any,
    val argument: Any?,
    val extra: Any,
    val kind: Int,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any kind other than 0 does nothing.
        when (kind) {
            0 -> {
                val snapshot = argument as PlaybackItemState<Any?>?

                val eventType = target as PlayEvent.EventType
                val stateListener = extra as PlayStateListener<Any?, Any?>
                for (listener in stateListener.listeners) {
                    listener.onPlayEvent(PlayEvent(eventType, snapshot))
                }
            }
        }
    }
}

package app.castsender

/**
 * Event of the Google Cast sender: STATUS carries a SenderState, ERROR a ConnectError, CUSTOM a
 * capture event name; [data] is the target IP or the event's value.
 */
data class SenderEvent(val type: Type, val param: Any?, val data: Any?) {
    enum class Type {
        STATUS,
        ERROR,
        CUSTOM
    }
}

/*
 * Holds one capture event: a type, an untyped subtype and an optional number.
 */
package app.capture

data class CaptureEvent(
    val eventType: CaptureEventType,
    val subType: Any,
    val param: Int?
)

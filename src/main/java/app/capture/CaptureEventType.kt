package app.capture

/**
 * Kind of a CaptureEvent: STATUS carries a CaptureState, ERROR a failure, CUSTOM a named event
 * (permission prompts and their results) with an Int param.
 */
enum class CaptureEventType {
    STATUS,
    ERROR,
    CUSTOM
}

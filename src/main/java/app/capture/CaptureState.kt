package app.capture

/** State of MirrorCaptureManager, sent to its listeners as STATUS events. */
enum class CaptureState {
    IDLE,
    PREPARING,
    CAPTURING
}

package app.capture

/** Why an audio capture session went back to IDLE: it could not start, or it failed while sending. */
enum class ErrorReason {
    INIT,
    SEND
}

package app.castsender

/** State of the Google Cast sender session. */
enum class SenderState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    MIRRORING
}

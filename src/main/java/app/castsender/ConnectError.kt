package app.castsender

/** Why the Google Cast sender could not reach the receiver. */
enum class ConnectError {
    CONNECT_FAILED
}

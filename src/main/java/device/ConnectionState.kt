package device

/** Connection state of a found device. */
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    PAIRING,
    CONNECTED
}

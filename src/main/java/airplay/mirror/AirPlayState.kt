package airplay.mirror

/** Connection state of the AirPlay sender. */
enum class AirPlayState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}

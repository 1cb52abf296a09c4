package airplay.mirror

/** Mirroring state the AirPlay sender reports for a device. */
enum class MirrorStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    PAIRING_REQUESTED,
    STREAMING
}

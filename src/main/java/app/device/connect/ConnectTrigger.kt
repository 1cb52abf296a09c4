package app.device.connect

/** What started a connection: an app link (auto-connect) or a cast that found no session. */
enum class ConnectTrigger {
    AUTO,
    CAST
}

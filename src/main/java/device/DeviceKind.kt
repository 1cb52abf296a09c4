package device

/** The feature a connection or consent request is made for. */
enum class DeviceKind {
    MIRROR
}

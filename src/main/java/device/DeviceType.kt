package device

/**
 * The TV families the app can find and connect to. The order is the one the device list sorts by
 * (see app.device.connect.DeviceComparator, which compares ordinals).
 */
enum class DeviceType {
    ROKU,
    SAMSUNG_TIZEN,
    CHROMECAST,
    LG_WEBOS,
    AMAZON,
    DLNA,
    APPLE,
    SAMSUNG_LEGACY,
    LG_NetCAST,
    VIZIO,
    SONY_LEGACY,
    ANDROID_TV,
    GOOGLE_TV;

    companion object {
        /** Every type: a device-list filter that keeps all devices. */
        val ALL: List<DeviceType> = entries.toList()
    }
}

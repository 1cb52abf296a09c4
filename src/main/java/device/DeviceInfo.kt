package device

/**
 * A found device as the app shows it: [data] is the back-end's own object for it (Connect SDK
 * DeviceEntry, Fire TV app.firetv.DeviceInfo, AirPlay DiscoveredDevice, Chromecast route); [label]
 * is its address (the route's description for a Chromecast).
 */
class DeviceInfo(
    var id: String,
    var label: String,
    var name: String,
    var status: ConnectionState,
    var data: Any,
    var type: DeviceType
) {
    // The same fields under the names other callers read them by.
    val uuid: String get() = id
    val deviceType: DeviceType get() = type
    val details: Any get() = data
    val entry: Any get() = data
    val sdkInfo: Any get() = data
    val platformInfo: Any get() = data
    val deviceEntry: Any get() = data
    val ip: String get() = label
    val modelName: DeviceType get() = type

    override fun toString(): String = "DeviceInfo($type, $name, $id, $status)"
}

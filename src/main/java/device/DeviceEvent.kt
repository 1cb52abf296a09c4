package device

/**
 * An event a back-end (Connect SDK, Fire TV, AirPlay, Chromecast) reports to
 * app.devices.DeviceManager: [type] says what it is, [value] the action, state or error, [data]
 * the back-end's device object (or a uuid for a lost device).
 */
class DeviceEvent(val type: Type, val value: Any?, val data: Any?) {
    enum class Type { DISCOVERY_EVENT, DEVICE_STATUS, DEVICE_CUSTOM_EVENT, ERROR }

    enum class DiscoveryAction { NEW_DEVICE, UPDATE_DEVICE, LOST_DEVICE, ERROR }

    enum class CustomEvent { REQUIRE_PAIRING, CHANNEL_LIST }

    /** Commands the app sends to a device through DeviceManager.sendCustomEvent. */
    enum class Action { KEY_EVENT, SEND_TEXT, FETCH_CHANNEL, LAUNCH_CHANNEL, SEND_PAIR_KEY, LG_MOUSE }

    enum class Capability { VOLUME_CAPABILITY }

    /** The custom event's name, as the re-posting tasks read it. */
    val name: Any? get() = value

    override fun toString(): String = "DeviceEvent($type, $value, $data)"
}

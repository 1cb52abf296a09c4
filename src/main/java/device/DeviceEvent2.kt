package device

/**
 * An event app.devices.DeviceManager and DeviceConnectionManager hand to their listeners:
 * [value] is the state, custom event or error, [data] the device (or the device list).
 * Listeners branch on the ordinal of [type], so the order of Type is fixed.
 */
class DeviceEvent2(val type: Type, val value: Any?, val data: Any?) {
    enum class Type {
        DEVICE_LIST, DEVICE_STATUS, DEVICE_CUSTOM_EVENT, NETWORK_CHANGED, DISCOVERY_ERROR, ERROR;

        // The kinds under the names the guide's listener uses: a status change, a TV found or lost.
        companion object {
            val STATUS_CHANGED = DEVICE_STATUS
            val FOUND = DEVICE_LIST
            val LOST = DEVICE_LIST
        }
    }

    // The same fields under the names other listeners read them by.
    val kind: Type get() = type
    val status: Any? get() = value
    val state: Any? get() = value
    val payload: Any? get() = data
    val extra: Any? get() = data

    override fun toString(): String = "DeviceEvent2($type, $value, $data)"
}

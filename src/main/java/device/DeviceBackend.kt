package device

/**
 * One discovery/connection back-end registered with app.devices.DeviceManager. The raw device is
 * the back-end's own object (DeviceInfo.data).
 */
interface DeviceBackend {
    fun getSupportedTypes(): List<DeviceType>

    fun connect(rawDevice: Any)

    fun disconnect(rawDevice: Any?)

    fun sendCommand(rawDevice: Any, action: DeviceEvent.Action?, arg: Any?)
}

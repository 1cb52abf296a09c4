package device

/** Receives the events of app.devices.DeviceManager (see DeviceEvent2). */
interface DeviceEventListener {
    fun onDeviceEvent(event: DeviceEvent2)
}

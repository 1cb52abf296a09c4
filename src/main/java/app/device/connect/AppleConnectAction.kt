package app.device.connect

import app.airplay.discovery.DiscoveredDevice
import app.devices.DeviceManager
import app.dispatch.DeviceDbTask

/**
 * Connects to an Apple TV or Mac (kind 1): shows the connect's loading indicator and asks the
 * AirPlay sender to connect on the device thread.
 */
class AppleConnectAction(
    private val kind: Int,
    private val loadingCallback: ((Boolean) -> Unit)?,
    private val device: DiscoveredDevice
) : () -> Unit {
    override fun invoke() {
        loadingCallback?.invoke(true)
        DeviceManager.handler.post(DeviceDbTask(device.id, 2))
    }
}

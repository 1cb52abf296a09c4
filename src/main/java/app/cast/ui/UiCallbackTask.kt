package app.cast.ui

import app.dispatch.VolumeCheckTask
import app.ui2.ViewActionHandler
import device.ConnectionState
import device.DeviceEvent2
import firetv.remote.HttpsRemoteController

/**
 * The outcome of the Fire TV token check (kind 1) for the TV [host] with the device id [channel]:
 * a good token connects it, otherwise the TV is asked to show a PIN.
 */
class UiCallbackTask(private val kind: Int, val channel: String, val host: String) : (Boolean) -> Unit {
    override fun invoke(valid: Boolean) {
        if (valid) {
            HttpsRemoteController.notifyStatus(host, DeviceEvent2.Type.DEVICE_STATUS, ConnectionState.CONNECTED, null)
            HttpsRemoteController.workHandler.post(VolumeCheckTask(host, channel, ViewActionHandler(host, 0), 0))
        } else {
            HttpsRemoteController.send(host)
        }
    }
}

package app.device.control

import app.devices.DeviceManager
import device.DeviceEvent
import device.DeviceInfo

/** Sends a remote-control key (an Android KEYCODE) to a TV through its back-end. */
object RemoteControl {
    fun send(device: DeviceInfo, action: DeviceEvent.Action, keyCode: Int) {
        DeviceManager.sendCustomEvent(device, action, keyCode)
    }
}

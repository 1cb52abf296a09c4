/*
 * Pairs a discovered device with its detected type; toString prints both.
 */
package device.connect

import com.connectsdk.device.ConnectableDevice
import device.DeviceType

class DeviceEntry(val type: DeviceType,val device: ConnectableDevice) {
    override fun toString(): String {
        return " $type  $device"
    }
}

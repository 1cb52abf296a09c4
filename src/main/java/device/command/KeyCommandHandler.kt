/*
 * Each action is carried out only when arg has the type that action expects. When the TV's service
 * lacks the needed capability, getCapability gives null and the call is skipped.
 */
package device.command

import com.connectsdk.service.capability.ChannelControl
import com.connectsdk.service.capability.KeyValueControl
import com.connectsdk.service.capability.TextInputControl
import device.DeviceEvent
import device.DeviceType
import device.connect.CommandHandler
import device.connect.ConnectSdkController
import device.connect.DeviceEntry
import device.connect.KeyMapper
import model.AppEntry

/**
 * Carries the app's commands (PIN, keys, text, channels) to a Connect SDK TV of [type] through the
 * capabilities of its service; keys are named with [type]'s KeyMapper table.
 */
class KeyCommandHandler(private val type: DeviceType) : CommandHandler() {
    override fun onCommand(device: DeviceEntry, command: DeviceEvent.Action?, arg: Any?) {
        val connected = device.device
        when (command) {
            DeviceEvent.Action.SEND_PAIR_KEY -> if (arg is String) connected.sendPairingKey(arg)
            DeviceEvent.Action.KEY_EVENT -> if (arg is Int) {
                val keyName = KeyMapper.getKeyName(arg, type)
                // A null or empty name means the KeyMapper table for [type] has no key for this
                // code, so nothing is sent.
                if (!keyName.isNullOrEmpty()) connected.getCapability(KeyValueControl::class.java)?.sendKeyValue(keyName, null)
            }
            DeviceEvent.Action.SEND_TEXT -> if (arg is String) connected.getCapability(TextInputControl::class.java)?.sendText(arg)
            DeviceEvent.Action.FETCH_CHANNEL -> if (arg is Boolean) {
                val control = connected.getCapability(ChannelControl::class.java)
                // true asks the TV through requestChannel; false reports control's channel right
                // away as a CHANNEL_LIST event to ConnectSdkController's listener, with null data
                // when the TV lacks ChannelControl.
                if (arg) {
                    control?.requestChannel()
                } else {
                    ConnectSdkController.listener?.handleEvent(
                        DeviceEvent(DeviceEvent.Type.DEVICE_CUSTOM_EVENT, DeviceEvent.CustomEvent.CHANNEL_LIST, control?.channel)
                    )
                }
            }
            DeviceEvent.Action.LAUNCH_CHANNEL -> if (arg is AppEntry) connected.getCapability(ChannelControl::class.java)?.openChannel(arg, null)
            // LG_MOUSE and a null action do nothing here.
            DeviceEvent.Action.LG_MOUSE, null -> {}
        }
    }
}

/*
 * Turns device actions into ConnectSDK capability calls on the connected device. Each action
 * accepts one payload type. A payload of another type, or a device lacking the capability, makes
 * the call do nothing. Only the channel fetch reports back, through ConnectSdkController's
 * listener.
 */
package device.command

import android.view.KeyEvent
import com.connectsdk.service.capability.ChannelControl
import com.connectsdk.service.capability.KeyValueControl
import com.connectsdk.service.capability.MouseControl
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.netcast.NetcastVirtualKeycodes
import device.connect.CommandHandler
import device.connect.ConnectSdkController
import device.connect.DeviceEntry
import device.connect.KeyMapper
import model.AppEntry
import device.DeviceEvent as DeviceEventInfo
import device.DeviceEvent.Action as DeviceEvent
import device.DeviceType

class CastCommandHandler : CommandHandler() {

    /**
     * Local play/pause toggle that starts false; it follows only the presses this handler sees,
     * not the TV's real state.
     */
    var paused = false

    override fun onCommand(device: DeviceEntry, command: DeviceEvent?, payload: Any?) {
        val connected = device.device
        if (command == DeviceEvent.SEND_PAIR_KEY) {
            if (payload is String) {
                connected.sendPairingKey(payload)
            }
        } else if (command == DeviceEvent.KEY_EVENT) {
            if (payload is Int) {
                val keyEvent = payload
                val controller =
                    connected.getCapability(KeyValueControl::class.java) ?: return
                // Play/pause alternates the keys sent: the first press flips paused to true and
                // sends PAUSE, and the second sends PLAY.
                val keyName = if (keyEvent == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    paused = !paused
                    if (paused) {
                        NetcastVirtualKeycodes.PAUSE.code.toString()
                    } else {
                        NetcastVirtualKeycodes.PLAY.code.toString()
                    }
                } else {
                    // A key with no NetCast name sends an empty key value rather than being
                    // skipped.
                    KeyMapper.getKeyName(keyEvent, DeviceType.LG_NetCAST) ?: ""
                }
                controller.sendKeyValue(keyName, null)
            }
        } else if (command == DeviceEvent.LG_MOUSE) {
            if (payload is Pair<*, *>) {
                val (xPos, yPos) = payload
                // Both offsets must be nonzero Ints, so a pair such as (5, 0) moves nothing.
                if (xPos is Int && xPos != 0) {
                    if (yPos is Int && yPos != 0) {
                        val mouse =
                            connected.getCapability(MouseControl::class.java) ?: return
                        mouse.move(xPos, yPos)
                    }
                }
            } else if (payload is Int && payload == KeyEvent.KEYCODE_ENTER) {
                val mouse =
                    connected.getCapability(MouseControl::class.java) ?: return
                mouse.click()
            }
        } else if (command == DeviceEvent.FETCH_CHANNEL) {
            if (payload is Boolean) {
                // True asks the TV for its channel; false reads whatever the capability holds now
                // and reports it as a CHANNEL_LIST event.
                if (payload) {
                    val control =
                        connected.getCapability(ChannelControl::class.java) ?: return
                    control.requestChannel()
                } else {
                    val control =
                        connected.getCapability(ChannelControl::class.java)
                    // Without the capability the event still goes out, with a null channel.
                    val channel = control?.channel
                    val info = DeviceEventInfo(
                        DeviceEventInfo.Type.DEVICE_CUSTOM_EVENT,
                        DeviceEventInfo.CustomEvent.CHANNEL_LIST,
                        channel
                    )
                    ConnectSdkController.listener?.handleEvent(info)
                }
            }
        } else if (command == DeviceEvent.LAUNCH_CHANNEL) {
            if (payload is AppEntry) {
                val control =
                    connected.getCapability(ChannelControl::class.java) ?: return
                // Opened with no response listener, so success or failure is not reported.
                control.openChannel(payload, null)
            }
        } else if (command == DeviceEvent.SEND_TEXT) {
            if (payload is String) {
                val control =
                    connected.getCapability(TextInputControl::class.java)
                control?.sendText(payload)
            }
        }
    }
}

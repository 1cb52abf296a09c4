/*
 * Copies a device mute reading into ConnectSdkBridge.muted, and errors leave it unchanged.
 */
package app.command

import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.command.ServiceCommandError

class MuteReadListener : VolumeControl.MuteListener {

    override fun onError(error: ServiceCommandError) {
    }

    override fun onSuccess(mute: Boolean?) {
        // A null reading counts as not muted.
        ConnectSdkBridge.muted = mute ?: false
    }
}

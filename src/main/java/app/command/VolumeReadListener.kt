/*
 * Forwards a device volume reading to the bridge listener as a Double, and errors are dropped.
 */
package app.command

import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.command.ServiceCommandError

class VolumeReadListener(private val sessionId: String) :
    VolumeControl.VolumeListener {

    override fun onError(error: ServiceCommandError) {}

    override fun onSuccess(volume: Float?) {
        // A null reading is sent as 0.0.
        ConnectSdkBridge.listener?.onVolume(sessionId, volume?.toDouble() ?: 0.0, true)
    }
}

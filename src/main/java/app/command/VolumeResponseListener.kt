/*
 * When a volume command succeeds, reports the requested volume to the bridge listener rather than
 * a value read back. On error nothing is reported.
 */
package app.command

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

class VolumeResponseListener(private val sessionId: String,private val volume: Double) : ResponseListener<Any> {

    override fun onError(error: ServiceCommandError) {}

    override fun onSuccess(result: Any) {
        ConnectSdkBridge.listener?.onVolume(sessionId, volume, true)
    }
}

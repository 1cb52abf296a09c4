/*
 * Reports a seek's outcome to the bridge listener and passes the requested position back, with
 * true on success and false on error.
 */
package app.command

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

class PositionResponseListener(private val sessionId: String, private val position: Long) : ResponseListener<Any> {

    override fun onError(error: ServiceCommandError) {
        ConnectSdkBridge.listener?.onSeek(sessionId, position, false)
    }

    override fun onSuccess(result: Any) {
        ConnectSdkBridge.listener?.onSeek(sessionId, position, true)
    }
}

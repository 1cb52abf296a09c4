/*
 * Forwards a command's outcome to the bridge listener's onPlayResumed for the stored session, with
 * true on success and false on error.
 */
package app.command

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

class SessionResponseListener(private val sessionId: String) : ResponseListener<Any> {
    override fun onError(error: ServiceCommandError) {
        ConnectSdkBridge.listener?.onPlayResumed(sessionId, false)
    }

    override fun onSuccess(result: Any) {
        ConnectSdkBridge.listener?.onPlayResumed(sessionId, true)
    }
}

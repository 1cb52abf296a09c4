package app.command

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

/** After a volume step on a Connect SDK TV, reads the new level back for the player. */
class VolumeDownListener(private val sessionId: String) : ResponseListener<Any> {
    override fun onError(error: ServiceCommandError) {}

    override fun onSuccess(result: Any?) {
        ConnectSdkBridge.sessionsById[sessionId]?.volumeControl?.getVolume(VolumeReadListener(sessionId))
    }
}

package app.responses

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

/** Hands one media-player reply of the Roku poll to the service's play-state listeners. */
class PlayerStateUpdater(private val service: RokuMediaService) : ResponseListener<Any?> {
    override fun onSuccess(response: Any?) {
        val state = RokuMediaService.playStateOf(response)
        for (listener in service.playStateListeners) {
            listener.onSuccess(state)
        }
    }

    override fun onError(error: ServiceCommandError?) {
        for (listener in service.playStateListeners) {
            listener.onError(error)
        }
    }
}

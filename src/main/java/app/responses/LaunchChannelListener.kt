/*
 * Wraps a launch request's listener. A string reply containing BINARY_NOT_FOUND in any letter case
 * becomes an error, and every other reply, including non-strings, passes through as a success.
 */
package app.responses

import com.connectsdk.core.Util
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import java.util.Locale

class LaunchChannelListener(private val listener: ResponseListener<Any>) : ResponseListener<Any> {

    override fun onError(error: ServiceCommandError?) {
        Util.postError(listener, error)
    }

    override fun onSuccess(response: Any?) {
        if (response is String && response.uppercase(Locale.ROOT).contains("BINARY_NOT_FOUND")) {
            Util.postError(listener, ServiceCommandError("BINARY_NOT_FOUND"))
        } else {
            Util.postSuccess(listener, response)
        }
    }
}

/*
 * A response listener whose success and error callbacks both do nothing, so the command's outcome
 * is dropped.
 */
package app.command

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

class IgnoreResponseListener : ResponseListener<Any> {
    override fun onError(error: ServiceCommandError) {
    }

    override fun onSuccess(result: Any?) {
    }
}

/*
 * Maps the reply to a SonyTvService registration onto the next pairing step. kind has no effect,
 * because both when blocks have only an else branch. Errors and refusals are handed to the UI
 * thread through ActionRunnable4 or ControlRunnable. An accepted registration marks the service
 * paired and requests system info.
 */
package app.responses

import app.dispatch.ActionRunnable4
import app.dispatch.ControlRunnable
import com.connectsdk.core.Util
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

/**
 * target must be a SonyTvService: the reply to its accessControl registration.
 */
class SwitchResponseListener(
    private val target: Any,
    private val kind: Int,
) : ResponseListener<Any> {

    override fun onSuccess(response: Any?) {
        when (kind) {
            else -> {
                val service = target as SonyTvService
                // A non-string reply does nothing: the service is not marked paired and no error
                // is posted.
                if (response is String) {
                    val lower = response.lowercase()
                    // A body containing "error" together with 42000 or "cannot register any more",
                    // in any letter case, becomes TOO_MANY_PAIRED_DEVICES with code 42000. Any
                    // other string counts as success.
                    if (lower.contains("error") &&
                        (lower.contains("42000") || lower.contains("cannot register any more"))
                    ) {
                        val err = ServiceCommandError(42000, "TOO_MANY_PAIRED_DEVICES")
                        Util.runOnUI(ActionRunnable4(3, service, err))
                    } else {
                        service.paired = true
                        service.fetchSystemInfo(SubscribeRetryListener(service))
                    }
                }
            }
        }
    }

    override fun onError(error: ServiceCommandError?) {
        when (kind) {
            else -> {
                val service = target as SonyTvService
                if (error == null) {
                    val err = ServiceCommandError("error to show Pair Code")
                    Util.runOnUI(ActionRunnable4(3, service, err))
                } else {
                    // Code 401 runs ControlRunnable with 2 instead of posting an error. Code 500
                    // is replaced by a BLOCKED error, and all other codes pass through unchanged.
                    when (401 == error.code) {
                        true -> Util.runOnUI(ControlRunnable(service, 2))
                        else -> {
                            if (500 == error.code) {
                                val err = ServiceCommandError("BLOCKED")
                                Util.runOnUI(ActionRunnable4(3, service, err))
                            } else {
                                Util.runOnUI(ActionRunnable4(3, service, error))
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Sends a request to the apps endpoint on port 8080 of the given host. The request has a JSON
 * content type, the cached client token for a channel and the controller's API key, and the UI
 * callback is wrapped in a CheckTokenCallback. Every kind takes this path.
 */
package app.dispatch

import app.cast.ui.UiCallbackTask
import com.common.impl.amazon.https.TokenCache
import firetv.remote.CheckTokenCallback
import firetv.remote.HttpClientHolder
import firetv.remote.HttpsRemoteController

/** Runs one of several deferred actions with two arguments, selected by [kind]. */
class TokenRequestTask(
    val target: Any?,
    val arg: Any?,
    val arg2: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val host = target as String
                // target is the host and arg is the channel whose cached token is sent in the
                // x-client-token header.
                val token = TokenCache.getTokenByChannel(arg as String)
                val url = "https://$host:8080/v1/FireTV/apps"
                val callback = arg2 as UiCallbackTask
                val headers = hashMapOf(
                    Pair("Content-Type", "application/json; charset=utf-8"),
                    Pair("x-client-token", token),
                    Pair("x-api-key", HttpsRemoteController.apiKey)
                )
                HttpClientHolder.instance.send(true, url, headers, null, CheckTokenCallback(callback))
                Unit
            }
        }
    }
}

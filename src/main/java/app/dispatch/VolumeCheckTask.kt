/*
 * Sends a request to the base path on port 8080 of the given host. The request carries the cached
 * token for a channel and the API key, and the answer is passed through VolumeSupportCallback to a
 * Boolean callback. Every kind takes this path.
 */
package app.dispatch

import com.common.impl.amazon.https.TokenCache
import firetv.remote.HttpClientHolder
import firetv.remote.HttpsRemoteController
import welcome.VolumeSupportCallback

/** Runs one of several deferred actions with two arguments, selected by [kind]. */
class VolumeCheckTask(
    val target: Any?,
    val arg: Any?,
    val arg2: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val host = target as String
                val url = "https://$host:8080/v1/FireTV"
                val headers = mapOf(
                    Pair("Content-Type", "application/json; charset=utf-8"),
                    Pair("x-client-token", TokenCache.getTokenByChannel(arg as String)),
                    Pair("x-api-key", HttpsRemoteController.apiKey)
                )
                // The cast checks only that arg2 is a one-argument function; its Boolean parameter
                // type is not verified at this point.
                val callback = arg2 as (Boolean) -> Unit
                HttpClientHolder.instance.send(true, url, headers, null, VolumeSupportCallback(callback))
                Unit
            }
        }
    }
}

package app.task

import app.callback.ResponseCallback
import com.common.impl.amazon.https.TokenCache
import firetv.remote.HttpClientHolder
import firetv.remote.HttpsRemoteController

// Shared runnable for several tasks; kind selects which one runs.
class DispatchTask(
    val target: Any?,
    val payload: Any?,
    val extra: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        // Every kind runs the backspace request.
        when (kind) {
            else -> {
                // Sends a backspace to the Fire TV device at the given ip.
                val ip = target as String
                // The token is looked up from payload on every run.
                val token = TokenCache.tokenFor(payload as String)
                // Port 8080 and the path are fixed; only ip varies.
                val url = "https://" + ip + ":8080/v1/FireTV?action=backspace"
                val headers = hashMapOf(
                    "Content-Type" to "application/json",
                    "x-client-token" to token,
                    "x-api-key" to HttpsRemoteController.apiKey
                )
                // The reply goes to a ResponseCallback of kind 1 that carries ip and extra.
                HttpClientHolder.instance.send(
                    false,
                    url,
                    headers,
                    null,
                    ResponseCallback(1, ip, extra as (Any?) -> Unit)
                )
            }
        }
    }
}

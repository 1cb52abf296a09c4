package app.dispatch

import com.common.impl.amazon.https.TokenCache
import firetv.remote.HttpClientHolder
import firetv.remote.HttpsRemoteController
import app.callback.ResponseCallback

class SendPlayRunnable(val opcode: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            else -> {
                val ip = target as String
                val client = HttpClientHolder.instance
                val url = "https://$ip:8080/v1/media?action=play"
                // A new client token is derived from the argument on each run.
                val token = TokenCache.generateClientToken(argument as String)
                val headers = hashMapOf(
                    "Content-Type" to "application/json",
                    "x-client-token" to token,
                    "x-api-key" to HttpsRemoteController.apiKey
                )

                // No request body is sent, and the reply goes to a ResponseCallback built with 1,
                // the IP and null.
                client.send(false, url, headers, null, ResponseCallback(1, ip, null))
            }
        }
    }
}

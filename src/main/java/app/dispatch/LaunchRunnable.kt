package app.dispatch

import firetv.remote.HttpClientHolder
import firetv.remote.HttpsRemoteController
import app.callback.ResponseCallback
import com.common.impl.amazon.https.TokenCache

/**
 * The Fire TV app launch (type 0 was an InMobi internal): target is the device IP, payload is
 * the key for TokenCache, and extra is the app identifier.
 */
class LaunchRunnable(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?,
    @JvmField val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            else -> {
                // LAUNCH_APP
                val ip = target as String
                val clientToken = TokenCache.clientToken(payload as String)
                // ip and the app identifier are inserted into the URL as given, with port 8080
                // fixed.
                val url = "https://$ip:8080/v1/FireTV/app/${extra as String}"
                val headers = hashMapOf(
                    "Content-Type" to "application/json",
                    "x-client-token" to clientToken,
                    "x-api-key" to HttpsRemoteController.apiKey
                )

                // The response is handled by LaunchAppCallback, which is bound to the same ip.
                HttpClientHolder.request(
                    false,
                    url,
                    headers,
                    null,
                    ResponseCallback(1, ip, null)
                )
            }
        }
    }
}

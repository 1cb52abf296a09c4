package app.dispatch

import com.common.impl.amazon.https.TokenCache
import app.callback.ResponseCallback
import firetv.remote.HttpClientHolder
import firetv.remote.HttpsRemoteController
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Opcodes 0 and 1 pass all four values on. Any other opcode sends a scan command.
 */
class MediaScanRunnable(val target: Any?, val argument: Any?,
                        val extra: Any?, val extraTwo: Any?, val opcode: Int) : Runnable {
    override fun run() {
        when (opcode) {
            else -> {
                val ip = target as String
                val command = argument as String
                // target is the device ip and argument is the JSON body. extra is the value the
                // client token is built from. extraTwo is the Func1 given to CommandCallback along
                // with the ip and command.
                HttpClientHolder.instance.send(false,
                                               "https://$ip:8080/v1/media?action=scan",
                                               hashMapOf(
                                                   "Content-Type" to "application/json",
                                                   "x-client-token" to TokenCache.generateClientToken(extra as String),
                                                   "x-api-key" to HttpsRemoteController.apiKey
                                               ),
                                               command.toRequestBody("application/json; charset=utf-8".toMediaType()),
                                               ResponseCallback(1, ip, extraTwo as (Any?) -> Unit))
            }
        }
    }
}

/*
 * Dispatches work by opcode. Opcodes 0 and 1 pass their four values, cast to the expected types,
 * to static helpers in ad mediation libraries. Any other opcode sends a media-scan request to a
 * device. That request uses the device IP in target, the JSON command in argument, a token source
 * in extra and a Func1 in extraTwo. The Func1 goes into the CommandCallback that receives the
 * reply.
 */
package app.dispatch

import app.function.Func1
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.z2_2
import com.applovin.mediation.MaxAdListener
import com.common.impl.amazon.https.TokenCache
import com.inmobi.media.Cc_2
import com.inmobi.media.ec_2
import com.inmobi.media.kc_2
import com.inmobi.media.lc_2
import com.inmobi.media.tf
import firetv.remote.CommandCallback
import firetv.remote.HttpClientHolder
import firetv.remote.HttpsRemoteController
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class MediaScanRunnable(val target: Any?, val argument: Any?,
                        val extra: Any?, val extraTwo: Any?, val opcode: Int) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> kc_2.b(target as tf, argument as Cc_2, extra as lc_2, extraTwo as ec_2)
            // The extra is cast to a nullable Long, so a null value passes through, but a value of
            // another type throws.
            1 -> MediationServiceImpl.e(target as MediationServiceImpl, argument as z2_2,
                                        extra as Long?, extraTwo as MaxAdListener)
            else -> {
                val ip = target as String
                val command = argument as String
                // Port 8080 and the "action=scan" query are fixed. Only the IP varies, so a bad IP
                // shows up in the callback, not here.
                HttpClientHolder.instance.send(false,
                                               "https://$ip:8080/v1/media?action=scan",
                                               hashMapOf(
                                                   "Content-Type" to "application/json",
                                                   "x-client-token" to TokenCache.generateClientToken(extra as String),
                                                   "x-api-key" to HttpsRemoteController.apiKey
                                               ),
                                               command.toRequestBody("application/json; charset=utf-8".toMediaType()),
                                               CommandCallback(ip, command, extraTwo as Func1))
            }
        }
    }
}

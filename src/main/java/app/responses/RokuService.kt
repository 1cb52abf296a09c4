/*
 * Talks to the TV with JSON PUT requests over HTTPS on port 7345, sent asynchronously through one
 * OkHttp client, with the outcome reported through put. When pairing is enabled and no token is
 * held, connect starts pairing, keeps the challenge type and request token from the reply, and
 * reports that a PIN is needed. pairWithPin sends the PIN with those values; on success it stores
 * the returned token as authToken and reports connected. Every later request, including the key
 * commands of sendKeyValue, carries that token in an AUTH header.
 */
package app.responses

import android.os.Build
import com.connectsdk.core.Util
import com.connectsdk.discovery.DiscoveryFilter
import com.connectsdk.discovery.DiscoveryFilterable
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.CapabilityMethods.CapabilityPriorityLevel
import com.connectsdk.service.capability.KeyValueControl
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.config.ServiceConfig
import com.connectsdk.service.config.ServiceDescription
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The Vizio SmartCast service (HTTPS on port 7345): pairs with the PIN the TV shows, then sends
 * remote keys with the auth token it got.
 */
class RokuService(description: ServiceDescription, config: ServiceConfig) :
    DeviceService(description, config), KeyValueControl {

    /** Answers an auth request (PairingAuthListener reports to it). */
    interface AuthCallback : ResponseListener<Any?>

    /** The pairing request's CHALLENGE_TYPE and PAIRING_REQ_TOKEN. */
    val pairingParams = HashMap<String, Any>()
    /**
     * Empty until pairWithPin succeeds; while it is non-empty, connect skips pairing and put adds
     * the AUTH header.
     */
    var authToken = ""

    /**
     * Made once per instance, so the start and pair requests carry the same device ID.
     */
    private val deviceId = Util.uniqueID()

    /**
     * Built on first use and reused for every request of this instance.
     */
    private val client: OkHttpClient by lazy {
        val trustManager = TrustAllManager()
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(trustManager), SecureRandom())
        OkHttpClient.Builder()
            .sslSocketFactory(context.socketFactory, trustManager)
            .hostnameVerifier(AcceptAllHostnameVerifier())
            .build()
    }

    /**
     * The call is queued on OkHttp's own threads. A 2xx status posts the body text, any other
     * status posts an error with the HTTP code and body, and an IOException posts code 0 with its
     * message. A reply with no body counts as empty text.
     */
    private fun put(path: String, body: JSONObject, listener: ResponseListener<Any?>) {
        val request = Request.Builder()
            .url("https://${description.ipAddress}:7345$path")
            .put(body.toString().toRequestBody("application/json".toMediaType()))
            .apply { if (authToken.isNotEmpty()) header("AUTH", authToken) }
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Util.postError(listener, ServiceCommandError(0, e.message, null))
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body?.string() ?: ""
                if (response.isSuccessful) Util.postSuccess(listener, text)
                else Util.postError(listener, ServiceCommandError(response.code, text, null))
            }
        })
    }

    /** With pairing on, asks the TV to show a PIN; the device then reports that it needs it. */
    override fun connect() {
        if (!pairingEnabled || authToken.isNotEmpty()) {
            notifyConnected()
            return
        }
        pairingType = PairingType.PIN_CODE
        val body = JSONObject().put("DEVICE_ID", deviceId).put("DEVICE_NAME", Build.MODEL)
        put("/pairing/start", body, object : ResponseListener<Any?> {
            override fun onSuccess(response: Any?) {
                // Missing fields fall back to defaults: no ITEM gives CHALLENGE_TYPE 1 and
                // PAIRING_REQ_TOKEN 0. A reply of
                // {"ITEM":{"CHALLENGE_TYPE":1,"PAIRING_REQ_TOKEN":54321}} stores 1 and 54321 for
                // pairWithPin.
                val item = JSONObject(response.toString()).optJSONObject("ITEM")
                pairingParams["CHALLENGE_TYPE"] = item?.optInt("CHALLENGE_TYPE", 1) ?: 1
                pairingParams["PAIRING_REQ_TOKEN"] = item?.optInt("PAIRING_REQ_TOKEN") ?: 0
                listener?.onPairingRequired(this@RokuService, PairingType.PIN_CODE, null)
            }

            override fun onError(error: ServiceCommandError?) {
                listener?.onConnectionFailure(this@RokuService, error)
            }
        })
    }

    /**
     * Uses the values connect stored; if none were stored, the same defaults 1 and 0 are sent, and
     * a null PIN goes out as an empty value.
     */
    override fun pairWithPin(pin: String?) {
        val body = JSONObject()
            .put("DEVICE_ID", deviceId)
            .put("CHALLENGE_TYPE", pairingParams["CHALLENGE_TYPE"] ?: 1)
            .put("RESPONSE_VALUE", pin ?: "")
            .put("PAIRING_REQ_TOKEN", pairingParams["PAIRING_REQ_TOKEN"] ?: 0)
        put("/pairing/pair", body, PairingAuthListener(false, object : AuthCallback {
            override fun onSuccess(token: Any?) {
                // The token is stored before notifyConnected, so requests made once connected
                // already carry it.
                authToken = token.toString()
                notifyConnected()
            }

            override fun onError(error: ServiceCommandError?) {
                listener?.onPairingFailed(this@RokuService, error)
            }
        }))
    }

    override fun getKeyValueControl(): KeyValueControl = this

    override fun getKeyValueControlCapabilityLevel() = CapabilityPriorityLevel.HIGH

    /** keyValue is the whole KEYLIST payload (KeyMapper's Vizio table). */
    override fun sendKeyValue(keyValue: String?, listener: ResponseListener<Any?>?) {
        if (keyValue.isNullOrEmpty()) return
        // keyValue must be JSON object text; otherwise the JSONObject constructor throws on the
        // caller's thread before any request is made. A null listener is replaced by ignore
        // because put needs one.
        put("/key_command/", JSONObject(keyValue), listener ?: ignore)
    }

    companion object {
        private val ignore = object : ResponseListener<Any?> {
            override fun onSuccess(response: Any?) {}
            override fun onError(error: ServiceCommandError?) {}
        }

        /**
         * Matches DIAL multiscreen devices whose manufacturer, upper-cased, contains the given
         * text; a device with no manufacturer is left out.
         */
        @JvmStatic
        fun discoveryFilter(): DiscoveryFilter = DiscoveryFilter(
            "Vizio", "urn:dial-multiscreen-org:device:dial:1",
            DiscoveryFilterable { it.manufacturer?.uppercase()?.contains("VIZIO") == true }
        )
    }
}

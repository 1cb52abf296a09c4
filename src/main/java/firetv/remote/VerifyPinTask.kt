/*
 * Posts the PIN to the TV's pin/verify endpoint and reads the client token from the description
 * field of the JSON reply. On success the token is stored in TokenCache, CONNECTED is reported and
 * a VolumeCheckTask is queued on the controller's worker handler. A null or non-2xx reply, a
 * missing body, unparsable JSON or an empty description all end the same way: DISCONNECTED is
 * reported, then an ERROR event.
 */
package firetv.remote

import app.dispatch.VolumeCheckTask
import app.ui2.ViewActionHandler
import com.common.impl.amazon.https.TokenCache
import device.ConnectionState
import device.DeviceEvent2
import device.ErrorType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Sends the PIN the Fire TV at [ip] shows; the client token it answers is stored for [deviceId]
 * and the TV is connected. A refused PIN disconnects it and is reported as PIN_VERITY_FAILED.
 */
class VerifyPinTask(private val ip: String, private val pin: String, private val deviceId: String) : Runnable {
    override fun run() {
        val body = JSONObject().put("pin", pin).toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        // headers(null) leaves out x-client-token, because this call is what obtains the token.
        HttpClientHolder.send(false, "https://$ip:8080/v1/FireTV/pin/verify", HttpsRemoteController.headers(null), body) { response, _ ->
            val reply = response as Response?
            val token = if (reply?.isSuccessful == true) {
                try {
                    // A null body is parsed as an empty string, which JSONObject rejects with an
                    // exception, so the catch turns it into "".
                    JSONObject(reply.body?.string() ?: "").optString("description")
                } catch (e: Exception) {
                    ""
                }
            } else ""
            // The reply is closed in every case, whether or not its body was read.
            reply?.close()
            if (token.isNotEmpty()) {
                TokenCache.save(deviceId, token)
                HttpsRemoteController.notifyStatus(ip, DeviceEvent2.Type.DEVICE_STATUS, ConnectionState.CONNECTED, null)
                HttpsRemoteController.workHandler.post(VolumeCheckTask(ip, deviceId, ViewActionHandler(ip, 0), 0))
            } else {
                HttpsRemoteController.notifyStatus(ip, DeviceEvent2.Type.DEVICE_STATUS, ConnectionState.DISCONNECTED, null)
                // Listeners get the two events in this order, the status first and then the error.
                HttpsRemoteController.notifyStatus(ip, DeviceEvent2.Type.ERROR, ErrorType.PIN_VERITY_FAILED, null)
            }
        }
    }
}

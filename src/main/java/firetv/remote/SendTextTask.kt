package firetv.remote

import app.callback.ResponseCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Types [text] into the focused field of the Fire TV at [ip]; [reply] gets the status. */
class SendTextTask(private val ip: String, private val text: String, private val deviceId: String, private val reply: (Any?) -> Unit) :
    Runnable {
    override fun run() {
        val body = JSONObject().put("text", text).toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        HttpClientHolder.send(
            false, "https://$ip:8080/v1/FireTV/text", HttpsRemoteController.headers(deviceId), body,
            ResponseCallback(1, ip, reply)
        )
    }
}

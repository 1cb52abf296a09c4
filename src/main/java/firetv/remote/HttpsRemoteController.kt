package firetv.remote

import android.os.Handler
import android.os.HandlerThread
import app.callback.ResponseCallback
import app.callbacks.RequestCallback
import app.dispatch.WorkTask
import com.common.impl.amazon.https.TokenCache
import device.DeviceEvent2
import java.util.concurrent.CopyOnWriteArrayList
import model.AppEntry
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The Fire TV remote over the TV's HTTPS API (port 8080): checks the stored client token or asks
 * the TV to show a PIN, verifies the PIN for a token, and sends keys, text and commands. The
 * requests run on [workHandler]; what happens to a TV is told to [listeners] by its IP.
 */
object HttpsRemoteController {
    /** The key the Fire TV remote API expects in x-api-key. */
    const val apiKey = "0987654321"

    val workThread = HandlerThread("HttpsRemoteController")
    @JvmField val handlerThread: HandlerThread = workThread
    val thread: HandlerThread get() = workThread
    lateinit var workHandler: Handler

    /** Shown on the TV as the name of this remote. */
    var appName = ""

    /** The apps the TV reported last. */
    val appList: MutableList<AppEntry> = CopyOnWriteArrayList()

    /** Token checks and commands started (counted by the tasks that start them). */
    var lastError = 0
    var retryCount = 0

    fun interface StatusListener {
        fun onStatus(ip: String, event: DeviceEvent2)
    }

    val listeners = CopyOnWriteArrayList<StatusListener>()

    fun notifyStatus(ip: String, type: DeviceEvent2.Type, value: Any?, extra: Any?) {
        val event = DeviceEvent2(type, value, extra)
        for (listener in listeners) listener.onStatus(ip, event)
    }

    /** Connects to the TV: a valid stored token connects at once, else the TV shows a PIN. */
    fun runOnWorker(deviceId: String, ip: String) {
        workHandler.post(WorkTask(deviceId, ip))
    }

    /** Asks the TV at [ip] to show a PIN (pairing again with a new token). */
    fun send(ip: String) {
        val body = JSONObject().put("friendlyName", appName).toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        HttpClientHolder.send(false, "https://$ip:8080/v1/FireTV/pin/display", headers(null), body, RequestCallback(1, ip))
    }

    fun request(isGet: Boolean, url: String, headers: Map<String, String>, body: RequestBody?, callback: (Any?, Any?) -> Any?) =
        HttpClientHolder.send(isGet, url, headers, body, callback)

    fun headers(deviceId: String?): Map<String, String> {
        val headers = hashMapOf("Content-Type" to "application/json; charset=utf-8", "x-api-key" to apiKey)
        if (deviceId != null) headers["x-client-token"] = TokenCache.clientToken(deviceId)
        return headers
    }

    /** Posts a remote command body ([payload], JSON) for the TV at [ip] with [deviceId]'s token. */
    @JvmStatic
    fun postCommand(deviceId: String, ip: String, payload: String, callback: ((Any?) -> Any?)?) {
        val body = payload.toRequestBody("application/json; charset=utf-8".toMediaType())
        HttpClientHolder.send(false, "https://$ip:8080/v1/FireTV", headers(deviceId), body, ResponseCallback(1, ip, callback))
    }
}

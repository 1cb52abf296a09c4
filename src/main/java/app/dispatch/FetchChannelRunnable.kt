/*
 * Fetches the TV's app list over HTTPS, sending the client token and the API key as headers, and
 * rebuilds the shared appList from the JSON array in the reply. Only a successful response changes
 * appList or posts the CHANNEL_LIST event to the listener. Any response that arrives is closed
 * once the callback is done with it.
 */
package app.dispatch

import app.firetv.FireTvController
import com.common.impl.amazon.https.TokenCache
import device.DeviceEvent
import firetv.remote.HttpClientHolder
import firetv.remote.HttpsRemoteController
import model.AppEntry
import okhttp3.Response
import org.json.JSONArray

/**
 * Asks the Fire TV at [ip] for its apps (kind 5) and hands them, as
 * HttpsRemoteController.appList, to the device listener as a CHANNEL_LIST event.
 */
class FetchChannelRunnable(private val kind: Int, private val ip: String, private val deviceId: String) : Runnable {
    override fun run() {
        val headers = hashMapOf(
            "Content-Type" to "application/json; charset=utf-8",
            "x-client-token" to TokenCache.clientToken(deviceId),
            "x-api-key" to HttpsRemoteController.apiKey
        )
        HttpClientHolder.send(true, "https://$ip:8080/v1/FireTV/apps", headers, null) { response, _ ->
            val reply = response as Response?
            if (reply?.isSuccessful == true) {
                try {
                    // A missing body parses as an empty array, so appList is cleared and an empty
                    // list is posted.
                    val apps = JSONArray(reply.body?.string() ?: "[]")
                    HttpsRemoteController.appList.clear()
                    for (i in 0 until apps.length()) {
                        val app = apps.getJSONObject(i)
                        HttpsRemoteController.appList.add(
                            AppEntry(deviceId, app.optString("appId"), app.optString("name"), app.optString("iconArtSmallUri"))
                        )
                    }
                } catch (e: Exception) {
                    // If the array itself fails to parse, appList keeps its old entries; if a
                    // later entry fails, it holds the entries added before it, and the event is
                    // still posted either way.
                    e.printStackTrace()
                }
                FireTvController.listener?.postEvent(
                    DeviceEvent(DeviceEvent.Type.DEVICE_CUSTOM_EVENT, DeviceEvent.CustomEvent.CHANNEL_LIST, HttpsRemoteController.appList)
                )
            }
            // Runs on every path through the callback, whether the response succeeded or not.
            reply?.close()
        }
    }
}

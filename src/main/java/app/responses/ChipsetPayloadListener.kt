/*
 * Parses the per-app payload list into service.channelPayloads, keyed by app id. It then forwards
 * the number of stored payloads to the wrapped listener as a success. A non-string, empty or
 * malformed reply goes to the listener as an error instead.
 */
package app.responses

import app.util.ErrorFormatter
import com.connectsdk.core.Util
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import org.json.JSONArray
import org.json.JSONObject

class ChipsetPayloadListener(
    private val service: RokuService,
    private val listener: ResponseListener<Any>
) : ResponseListener<Any> {

    override fun onSuccess(response: Any?) {
        if (response is String) {
            try {
                val json = JSONArray(response)
                if (json.length() > 0) {
                    // Cleared only after a non-empty array has parsed, so a reply that is not a
                    // JSON array leaves the previous map as it was.
                    service.channelPayloads.clear()

                    var index = 0
                    // Length is read again on every pass. If reading it throws, the loop breaks
                    // and the reply is reported as an error.
                    while (true) {
                        val count = try {
                            json.length()
                        } catch (e: Exception) {
                            break
                        }

                        if (index < count) {
                            val item = json.get(index) as JSONObject
                            val appId = item.optString("id")
                            val chipsets = item.optJSONObject("chipsets")

                            if (appId.isNotEmpty() && chipsets != null) {
                                // Only the first element of the "*" array is used. For example,
                                // {id:"5", chipsets:{"*":[{app_type_payload:"p"}]}} stores 5 -> p,
                                // while items without this shape are skipped.
                                val ggg = chipsets.opt("*")
                                if (ggg is JSONArray && ggg.length() > 0) {
                                    val payload = ggg.get(0) as JSONObject
                                    val appTypePayload = payload.optString("app_type_payload")
                                    if (appTypePayload.isNotEmpty()) {
                                        service.channelPayloads[appId] = appTypePayload
                                    }
                                }
                            }
                            index++
                        } else {
                            Util.postSuccess(listener, service.channelPayloads.size)
                            return
                        }
                    }
                }
            } catch (e: Exception) {
                // ignore
            }
        }

        Util.postError(
            listener,
            ServiceCommandError(ErrorFormatter.format(response, "Channel Open cmd response error: "))
        )
    }

    override fun onError(error: ServiceCommandError?) {
        Util.postError(listener, error)
    }
}

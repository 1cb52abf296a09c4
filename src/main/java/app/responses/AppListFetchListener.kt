/*
 * Handles the reply to a channel-list request by chaining a second request. The parsed channel
 * array is kept in a closure, and a GET for per-app payloads is sent through
 * ChipsetPayloadListener. Once that listener has filled service.channelPayloads, the inner
 * listener rebuilds service.appEntries from the saved channels. If the first reply cannot be read
 * as a non-empty JSON array, it is reported as a parse error.
 */
package app.responses

import app.models.AppEntry
import app.util.ErrorFormatter
import com.connectsdk.core.Util
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ExtendFromServiceCommand
import com.connectsdk.service.command.ServiceCommand
import com.connectsdk.service.command.ServiceCommandError
import org.json.JSONArray
import org.json.JSONObject

class AppListFetchListener(val service: RokuService) : ResponseListener<Any> {

    /**
     * Clears service.fetching after reporting that the channel-list request failed.
     */
    override fun onError(e: ServiceCommandError?) {
        Util.postError(null, e)
        service.fetching = false
    }

    override fun onSuccess(o: Any?) {
        if (o is String) {
            try {
                val channels = JSONArray(o)
                if (channels.length() > 0) {
                    // Runs only after ChipsetPayloadListener succeeds. Its response is used only
                    // for the error text; the entries come from the captured channels array.
                    val channelListener = object : ResponseListener<Any> {
                        override fun onError(e: ServiceCommandError?) {
                            Util.postError(null, e)
                        }

                        override fun onSuccess(response: Any?) {
                            val array = channels
                            val svc = service
                            // The list is rebuilt from scratch on each success, so entries from an
                            // earlier fetch do not remain.
                            svc.appEntries.clear()
                            try {
                                for (i in 0 until array.length()) {
                                    val obj = array.get(i) as JSONObject
                                    val id = obj.optString("id")
                                    // A channel is kept only when its id is non-empty, has a
                                    // stored payload and comes with a mobileAppInfo object. For
                                    // example, channels 12 and 13 where only 12 has a payload give
                                    // one entry and post 1.
                                    if (!id.isEmpty() && svc.channelPayloads.containsKey(id)) {
                                        val info = obj.optJSONObject("mobileAppInfo")
                                        if (info != null) {
                                            svc.appEntries.add(
                                                AppEntry(
                                                    id = id,
                                                    name = obj.optString("name"),
                                                    deviceId = svc.device.getUUID(),
                                                    iconPath = info.optString("app_icon_image_url"),
                                                ),
                                            )
                                        }
                                    }
                                }
                                Util.postSuccess(null, svc.appEntries.size)
                                svc.fetching = false
                            } catch (e: Exception) {
                                // A non-object array element makes the cast throw and lands here;
                                // entries added before it stay in appEntries.
                                Util.postError(
                                    null,
                                    ServiceCommandError(ErrorFormatter.format(response, "getChannelOpenCMDList onSuccess parse Response failed")),
                                )
                            }
                        }
                    }
                    val payloadListener = ChipsetPayloadListener(
                        listener = channelListener,
                        service = service,
                    )
                    val command: ServiceCommand<*> = ExtendFromServiceCommand<ResponseListener<Any>>(
                        service,
                        "http://scfs.vizio.com/appservice/app_availability_prod.json",
                        null,
                        payloadListener,
                    )
                    command.httpMethod = "GET"
                    command.send()
                    // fetching is cleared as soon as the payload request is sent, not when that
                    // request completes.
                    service.fetching = false
                    return
                }
            } catch (e: Exception) {
                // ignore
            }
        }

        // Reached for a non-string reply, an empty array or JSON that fails to parse.
        Util.postError(
            null,
            ServiceCommandError(ErrorFormatter.format(o, "getChannelList onSuccess parse Response Failed: ")),
        )
        service.fetching = false
    }
}

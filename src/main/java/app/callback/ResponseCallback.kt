package app.callback

import device.ConnectionState
import device.DeviceEvent2
import firetv.remote.HttpsRemoteController
import okhttp3.Response

/**
 * The reply of a Fire TV remote command (kind 1): [callback] gets the HTTP status, -1 when the
 * request failed; a refused token (401, 403) marks the TV at [ip] disconnected.
 */
class ResponseCallback(private val kind: Int, private val ip: String, private val callback: ((Any?) -> Any?)?) :
    (Any?, Any?) -> Any? {
    override fun invoke(response: Any?, error: Any?): Any? {
        val code = (response as Response?)?.code ?: -1
        response?.close()
        if (code == 401 || code == 403) {
            HttpsRemoteController.notifyStatus(ip, DeviceEvent2.Type.DEVICE_STATUS, ConnectionState.DISCONNECTED, null)
        }
        callback?.invoke(code)
        return Unit
    }
}

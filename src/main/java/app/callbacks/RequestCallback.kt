package app.callbacks

import com.connectsdk.service.DeviceService
import device.ConnectionState
import device.DeviceEvent
import device.DeviceEvent2
import device.ErrorType
import firetv.remote.HttpsRemoteController
import okhttp3.Response

/**
 * The reply of the Fire TV PIN display request (kind 1): once the TV shows the PIN, the TV is
 * pairing and a PIN is required; a failed request fails the connection to [ip].
 */
class RequestCallback(private val kind: Int, private val ip: String) : (Any?, Any?) -> Any? {
    override fun invoke(response: Any?, error: Any?): Any? {
        val reply = response as Response?
        if (reply?.isSuccessful == true) {
            // The TV waits for its PIN: the PIN typed on the phone goes to the pairing device.
            HttpsRemoteController.notifyStatus(ip, DeviceEvent2.Type.DEVICE_STATUS, ConnectionState.PAIRING, null)
            HttpsRemoteController.notifyStatus(
                ip, DeviceEvent2.Type.DEVICE_CUSTOM_EVENT, DeviceEvent.CustomEvent.REQUIRE_PAIRING, DeviceService.PairingType.PIN_CODE
            )
        } else {
            HttpsRemoteController.notifyStatus(ip, DeviceEvent2.Type.DEVICE_STATUS, ConnectionState.DISCONNECTED, null)
            HttpsRemoteController.notifyStatus(ip, DeviceEvent2.Type.ERROR, ErrorType.CONNECT_FAILED, null)
        }
        reply?.close()
        return Unit
    }
}

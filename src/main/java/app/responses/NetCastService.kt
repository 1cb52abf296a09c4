/*
 * Sends XML commands to the TV as HTTP POSTs. Each command goes through udap, which wraps it in
 * one envelope, runs it in the background and posts the reply to a listener. When pairing is
 * enabled, connect asks the TV to show a key and reports that a PIN is needed; only the success of
 * the later pairWithPin request reports the service connected. With pairing off, connect reports
 * connected without contacting the TV, and sendKeyValue posts one key-input command per call.
 */
package app.responses

import com.connectsdk.core.Util
import com.connectsdk.discovery.DiscoveryFilter
import com.connectsdk.etc.helper.HttpConnection
import com.connectsdk.service.DeviceService
import com.connectsdk.service.capability.CapabilityMethods.CapabilityPriorityLevel
import com.connectsdk.service.capability.KeyValueControl
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.config.ServiceConfig
import com.connectsdk.service.config.ServiceDescription
import java.net.URI

/**
 * The LG NetCast service (UDAP over HTTP on port 8080): with pairing on, the TV shows a key that
 * is sent back as the PIN; keys then go out as NetcastVirtualKeycodes numbers.
 */
class NetCastService(description: ServiceDescription, config: ServiceConfig) : DeviceService(description, config), KeyValueControl {

    /**
     * Only status 200 counts as success and hands over the response body. Any other status becomes
     * the library's error for that code. Any exception, such as an unreachable host, becomes error
     * code 0 with the exception's message.
     */
    private fun udap(path: String, api: String, listener: ResponseListener<Any?>?) {
        Util.runInBackground {
            try {
                val connection = HttpConnection.newInstance(URI.create("http://${description.ipAddress}:8080$path"))
                connection.setMethod(HttpConnection.Method.POST)
                connection.setHeader("Content-Type", "text/xml; charset=utf-8")
                connection.setHeader("User-Agent", "UDAP/2.0")
                connection.setPayload("<?xml version=\"1.0\" encoding=\"utf-8\"?><envelope>$api</envelope>")
                connection.execute()
                if (connection.responseCode == 200) Util.postSuccess(listener, connection.responseString)
                else Util.postError(listener, ServiceCommandError.getError(connection.responseCode))
            } catch (e: Exception) {
                Util.postError(listener, ServiceCommandError(0, e.message, null))
            }
        }
    }

    override fun connect() {
        if (!pairingEnabled) {
            notifyConnected()
            return
        }
        pairingType = PairingType.PIN_CODE
        udap("/udap/api/pairing", "<api type=\"pairing\"><name>showKey</name></api>", object : ResponseListener<Any?> {
            override fun onSuccess(response: Any?) {
                // listener here is the service's own listener, not the request's; when it is null
                // the reply goes nowhere.
                listener?.onPairingRequired(this@NetCastService, PairingType.PIN_CODE, null)
            }

            override fun onError(error: ServiceCommandError?) {
                listener?.onConnectionFailure(this@NetCastService, error)
            }
        })
    }

    override fun pairWithPin(pin: String?) {
        // A null PIN still sends the request, with an empty value.
        val api = "<api type=\"pairing\"><name>hello</name><value>${pin ?: ""}</value><port>8080</port></api>"
        udap("/udap/api/pairing", api, object : ResponseListener<Any?> {
            override fun onSuccess(response: Any?) = notifyConnected()

            override fun onError(error: ServiceCommandError?) {
                listener?.onPairingFailed(this@NetCastService, error)
            }
        })
    }

    override fun getKeyValueControl(): KeyValueControl = this

    override fun getKeyValueControlCapabilityLevel() = CapabilityPriorityLevel.HIGH

    override fun sendKeyValue(keyValue: String?, listener: ResponseListener<Any?>?) {
        // A null or empty key returns without any callback to listener.
        if (keyValue.isNullOrEmpty()) return
        // The key value is placed in the envelope as given, so callers pass the number of a key
        // code.
        udap("/udap/api/command", "<api type=\"command\"><name>HandleKeyInput</name><value>$keyValue</value></api>", listener)
    }

    companion object {
        @JvmStatic
        fun discoveryFilter(): DiscoveryFilter = DiscoveryFilter("NetCast TV", "udap:rootservice", null)
    }
}

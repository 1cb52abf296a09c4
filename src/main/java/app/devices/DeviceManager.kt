package app.devices

import android.os.Handler
import android.os.HandlerThread
import androidx.mediarouter.media.MediaRouter
import androidtv.AndroidTvListener
import app.airplay.discovery.DiscoveredDevice
import app.firetv.FireTvController.getDeviceIp
import device.ConnectionState
import device.DeviceBackend
import device.DeviceEvent
import device.DeviceEvent2
import device.DeviceEventListener
import device.DeviceInfo
import device.DeviceType
import device.connect.DeviceEntry
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import network.NetworkMonitor
import app.firetv.DeviceInfo as FireTvDeviceInfo

/**
 * The device hub: the back-ends (Connect SDK, Fire TV, AirPlay, Chromecast) report what they find
 * through their listeners; the hub keeps one list of [DeviceInfo], runs every change on its work
 * thread and hands [DeviceEvent2]s to [listeners]. Commands to a device go to the back-ends that
 * support its type.
 */
object DeviceManager {
    val workThread = HandlerThread("DeviceManager")

    /** The work thread's handler; CastApp sets it once [workThread] runs. */
    lateinit var handler: Handler

    var workHandler: Handler
        get() = handler
        set(value) {
            handler = value
        }

    /** The device types the app asked for. */
    val providers = LinkedHashSet<DeviceType>()

    /** Start parameters (PARAMS_*), handed on to the back-ends. */
    val cache = ConcurrentHashMap<String, Any>()

    val controllers = CopyOnWriteArrayList<DeviceBackend>()

    val devices = CopyOnWriteArrayList<DeviceInfo>()

    val listeners = CopyOnWriteArrayList<DeviceEventListener>()

    /** The sink a back-end reports to; the events are handled on the work thread. */
    interface DeviceListener {
        fun handleEvent(event: DeviceEvent)

        fun postEvent(event: DeviceEvent) = handleEvent(event)

        fun postDeviceStatus(rawDevice: Any, status: ConnectionState) =
            handleEvent(DeviceEvent(DeviceEvent.Type.DEVICE_STATUS, status, rawDevice))
    }

    private val backendListener = object : AndroidTvListener {
        override fun handleEvent(event: DeviceEvent) {
            handler.post { onBackendEvent(event) }
        }
    }

    val eventListener: DeviceListener = backendListener
    val fireTvListener: DeviceListener = backendListener
    val airPlayListener: DeviceListener = backendListener
    val chromecastListener: DeviceListener = backendListener
    val androidTvListener: AndroidTvListener = backendListener

    /** Network changes reach the listeners, which drop their connections when it is lost. */
    val networkListener = object : NetworkMonitor.NetworkListener {
        override fun onNetworkAvailable() {
            dispatchEvent(DeviceEvent2(DeviceEvent2.Type.NETWORK_CHANGED, true, null))
        }

        override fun onNetworkLost() {
            dispatchEvent(DeviceEvent2(DeviceEvent2.Type.NETWORK_CHANGED, false, null))
        }
    }

    fun addController(controller: DeviceBackend) {
        if (!controllers.contains(controller)) {
            controllers.add(controller)
        }
    }

    private fun onBackendEvent(event: DeviceEvent) {
        when (event.type) {
            DeviceEvent.Type.DISCOVERY_EVENT -> when (event.value) {
                DeviceEvent.DiscoveryAction.NEW_DEVICE, DeviceEvent.DiscoveryAction.UPDATE_DEVICE ->
                    event.data?.let { updateDevice(it, idOf(it)) }
                DeviceEvent.DiscoveryAction.LOST_DEVICE -> removeDevice(event.data as String)
                else -> dispatchEvent(DeviceEvent2(DeviceEvent2.Type.DISCOVERY_ERROR, event.data, null))
            }
            DeviceEvent.Type.DEVICE_STATUS ->
                event.data?.let { setDeviceStatus(idOf(it), event.value as ConnectionState) }
            DeviceEvent.Type.DEVICE_CUSTOM_EVENT ->
                dispatchEvent(DeviceEvent2(DeviceEvent2.Type.DEVICE_CUSTOM_EVENT, event.value, deviceOf(event.data) ?: event.data))
            DeviceEvent.Type.ERROR ->
                dispatchEvent(DeviceEvent2(DeviceEvent2.Type.ERROR, event.value, deviceOf(event.data)))
        }
    }

    /** The hub's id of a back-end device object. */
    fun idOf(rawDevice: Any): String = when (rawDevice) {
        is DeviceEntry -> rawDevice.device.uuid
        is FireTvDeviceInfo -> rawDevice.player.uniqueIdentifier
        is DiscoveredDevice -> rawDevice.id
        is MediaRouter.RouteInfo -> rawDevice.id
        is DeviceInfo -> rawDevice.id
        else -> rawDevice.toString()
    }

    private fun deviceOf(rawDevice: Any?): DeviceInfo? =
        rawDevice?.let { raw -> devices.lastOrNull { it.id == idOf(raw) } }

    /** Adds the device or refreshes its entry, then publishes the list. */
    @JvmStatic
    fun updateDevice(rawDevice: Any, id: String) {
        val type: DeviceType
        val name: String
        val label: String
        when (rawDevice) {
            is DeviceEntry -> {
                type = rawDevice.type
                name = rawDevice.device.friendlyName
                label = rawDevice.device.ipAddress
            }
            is FireTvDeviceInfo -> {
                type = DeviceType.AMAZON
                name = rawDevice.player.name
                label = rawDevice.player.getDeviceIp()
            }
            is DiscoveredDevice -> {
                type = DeviceType.APPLE
                name = rawDevice.name
                label = rawDevice.host
            }
            is MediaRouter.RouteInfo -> {
                type = DeviceType.CHROMECAST
                name = rawDevice.name
                label = rawDevice.description ?: ""
            }
            else -> return
        }
        val known = devices.lastOrNull { it.id == id }
        if (known == null) {
            devices.add(DeviceInfo(id, label, name, ConnectionState.DISCONNECTED, rawDevice, type))
        } else {
            known.data = rawDevice
            known.name = name
            known.label = label
            known.type = type
        }
        dispatchEvent(DeviceEvent2(DeviceEvent2.Type.DEVICE_LIST, null, devices))
    }

    @JvmStatic
    fun removeDevice(id: String) {
        if (devices.removeAll { it.id == id }) {
            dispatchEvent(DeviceEvent2(DeviceEvent2.Type.DEVICE_LIST, null, devices))
        }
    }

    fun setDeviceStatus(id: String, status: ConnectionState) {
        val device = devices.lastOrNull { it.id == id } ?: return
        device.status = status
        dispatchEvent(DeviceEvent2(DeviceEvent2.Type.DEVICE_STATUS, status, device))
    }

    @JvmStatic
    fun dispatchEvent(event: DeviceEvent2) {
        for (listener in listeners) {
            listener.onDeviceEvent(event)
        }
    }

    fun postEvent(event: DeviceEvent2) = dispatchEvent(event)

    /** The devices in any of [states]; all devices when none is given. */
    fun getDevices(vararg states: ConnectionState): List<DeviceInfo> =
        if (states.isEmpty()) ArrayList(devices) else devices.filter { it.status in states }

    // The device list under the names other callers use.
    fun devices(): List<DeviceInfo> = getDevices()
    fun devicesWithStatus(vararg states: ConnectionState) = getDevices(*states)
    fun devicesWithState(vararg states: ConnectionState) = getDevices(*states)
    val deviceStates: List<DeviceInfo> get() = devices

    fun disconnect(device: DeviceInfo) {
        for (controller in controllers) {
            if (controller.getSupportedTypes().contains(device.type)) {
                controller.disconnect(device.data)
            }
        }
    }

    /** Sends a command (key, text, PIN, channel) to the back-ends that support the device. */
    fun sendCustomEvent(device: DeviceInfo, action: DeviceEvent.Action, arg: Any?) {
        for (controller in controllers) {
            if (controller.getSupportedTypes().contains(device.type)) {
                controller.sendCommand(device.data, action, arg)
            }
        }
    }

    fun sendEvent(device: DeviceInfo, action: DeviceEvent.Action, arg: Any?) = sendCustomEvent(device, action, arg)
}

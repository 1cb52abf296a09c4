package app.airplay.discovery

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.devices.DeviceManager
import app.dispatch.MiscTaskRunnable
import app.dispatch.NsdDiscoveryTask
import com.dalvevan.airplay_mirror_sender.AirPlayController
import device.DeviceBackend
import device.DeviceEvent
import device.DeviceType
import java.util.concurrent.CopyOnWriteArrayList
import network.NetworkMonitor

/**
 * Finds AirPlay receivers (Apple TV, Mac, AirPlay TVs) with NSD: the _raop._tcp and _airplay._tcp
 * services, resolved to [DiscoveredDevice]s and reported to [listeners]. Connecting goes through
 * the AirPlay sender (AirPlayController).
 */
object AirPlayDiscovery : DeviceBackend {
    var nsdManager: NsdManager? = null

    /** A discovery has been started (NsdDiscoveryTask stops it before starting again). */
    var ready = false

    val serviceTypes = ArrayList<DeviceType>()
    val listeners = CopyOnWriteArrayList<DeviceManager.DeviceListener>()

    private fun report(action: DeviceEvent.DiscoveryAction, data: Any) {
        for (listener in listeners) {
            listener.handleEvent(DeviceEvent(DeviceEvent.Type.DISCOVERY_EVENT, action, data))
        }
    }

    private val resolveListener get() = object : NsdManager.ResolveListener {
        override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {}

        override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
            val model = serviceInfo.attributes["model"]?.let { String(it) } ?: serviceInfo.attributes["am"]?.let { String(it) } ?: ""
            val host = serviceInfo.host?.hostAddress ?: return
            // RAOP names are "MAC@Name"; the part after @ is the name shown.
            val name = serviceInfo.serviceName.substringAfter('@')
            report(DeviceEvent.DiscoveryAction.NEW_DEVICE, DiscoveredDevice(serviceInfo.serviceName, name, host, serviceInfo.port, model))
        }
    }

    private fun discoveryListenerFor() = object : NsdManager.DiscoveryListener {
        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {}

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}

        override fun onDiscoveryStarted(serviceType: String) {}

        override fun onDiscoveryStopped(serviceType: String) {}

        override fun onServiceFound(serviceInfo: NsdServiceInfo) {
            nsdManager?.resolveService(serviceInfo, resolveListener)
        }

        override fun onServiceLost(serviceInfo: NsdServiceInfo) {
            report(DeviceEvent.DiscoveryAction.LOST_DEVICE, serviceInfo.serviceName)
        }
    }

    /** Listens for _raop._tcp receivers. */
    val discoveryListener = discoveryListenerFor()

    /** Listens for _airplay._tcp receivers. */
    val legacyDiscoveryListener = discoveryListenerFor()

    /** Discovery restarts when the phone is back on a network. */
    val networkListener = object : NetworkMonitor.NetworkListener {
        override fun onNetworkAvailable() = startDiscovery()

        override fun onNetworkLost() {}
    }

    fun init(context: Context, types: List<DeviceType>) {
        MiscTaskRunnable(0, types, context).run()
    }

    fun addListener(listener: DeviceManager.DeviceListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    /** Runs the (blocking, retrying) discovery start off the calling thread. */
    fun startDiscovery() {
        Thread(NsdDiscoveryTask(1)).start()
    }

    override fun getSupportedTypes(): List<DeviceType> = listOf(DeviceType.APPLE)

    override fun connect(rawDevice: Any) {
        AirPlayController.connect((rawDevice as DiscoveredDevice).id)
    }

    override fun disconnect(rawDevice: Any?) {
        AirPlayController.disconnect()
    }

    override fun sendCommand(rawDevice: Any, action: DeviceEvent.Action?, arg: Any?) {
        if (action == DeviceEvent.Action.SEND_PAIR_KEY && arg is String) AirPlayController.setPairCode(arg)
    }
}

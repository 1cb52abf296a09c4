/*
 * Sets up network service discovery by replacing the service type list with the given list, taking
 * the NsdManager from the app passed as second, and registering a network listener. Discovery
 * starts at once only if the network is already connected; every opcode takes this same path.
 */
package app.dispatch

import android.net.nsd.NsdManager
import com.dalvevan.cast.universal.CastApp
import app.airplay.discovery.AirPlayDiscovery as NsdDiscovery
import network.NetworkMonitor

class MiscTaskRunnable(val opcode: Int, val first: Any?, val second: Any?) :
    Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            else -> {
                NsdDiscovery.serviceTypes.clear()
                NsdDiscovery.serviceTypes.addAll(this.first as List<Nothing>)
                val app = this.second as CastApp
                NsdDiscovery.nsdManager = app.getSystemService("servicediscovery") as NsdManager?
                NetworkMonitor.addListener(NsdDiscovery.networkListener)
                if (NetworkMonitor.isConnected()) {
                    NsdDiscovery.startDiscovery()
                }
            }
        }
    }
}

package app.network

import network.NetworkMonitor

/** Whether the phone is on a network now (splash routing, native ads). */
object ActiveNetwork {
    fun connected(): Boolean = NetworkMonitor.isNetworkAvailable()
}

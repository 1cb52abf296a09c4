/*
 * Keeps the last network reported by a ConnectivityManager callback for internet-capable networks,
 * falling back to the system's active network, and tells listeners about every change. Both the
 * callback and the Wi-Fi receiver call notifyListeners. It tells each listener available or lost,
 * based only on whether a network is known at that moment. While connectivityManager is null and
 * no callback has fired, every check reports false.
 */
package network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the phone's network (connectivity callbacks and Wi-Fi state broadcasts, registered by
 * CastApp) and tells [listeners] when it comes and goes.
 */
object NetworkMonitor {
    interface NetworkListener {
        fun onNetworkAvailable()

        fun onNetworkLost()
    }

    var connectivityManager: ConnectivityManager? = null

    val networkRequest: NetworkRequest =
        NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()

    /** The network the callbacks reported last, else the system's active one. */
    var network: Network? = null
        get() = field ?: connectivityManager?.activeNetwork

    val listeners = CopyOnWriteArrayList<NetworkListener>()

    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            this@NetworkMonitor.network = network
            notifyListeners()
        }

        override fun onLost(network: Network) {
            // After a loss the getter falls back to activeNetwork, so listeners can still be told
            // available when another network is active.
            this@NetworkMonitor.network = null
            notifyListeners()
        }
    }

    val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The intent is not read; only the current network state decides what listeners are
            // told.
            notifyListeners()
        }
    }

    /**
     * Synchronized so that two callers cannot both pass the contains check and register the same
     * listener twice.
     */
    @Synchronized
    fun addListener(listener: NetworkListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    private fun notifyListeners() {
        val available = isNetworkAvailable()
        for (listener in listeners) {
            if (available) listener.onNetworkAvailable() else listener.onNetworkLost()
        }
    }

    private fun capabilities(): NetworkCapabilities? =
        network?.let { connectivityManager?.getNetworkCapabilities(it) }

    /**
     * This only checks that some network is known; isInternetReachable tests whether that network
     * reaches the internet.
     */
    fun isNetworkAvailable(): Boolean = network != null

    @JvmStatic
    fun isConnected(): Boolean = isNetworkAvailable()

    fun isOnline(): Boolean = isNetworkAvailable()

    /** The network has been checked to reach the internet. */
    fun isInternetReachable(): Boolean =
        capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true

    fun isWifiConnected(): Boolean =
        capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
}

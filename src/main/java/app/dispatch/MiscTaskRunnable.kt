package app.dispatch

import android.net.nsd.NsdManager
import com.dalvevan.cast.universal.CastApp
import discovery.NsdDiscovery
import network.NetworkMonitor
import resolver.FilterResultListener
import webfilter.UrlCheckTask
import webfilter.UrlFilter

/**
 * opcode picks the action, and first and second are cast to that action's types, so a mismatch
 * throws ClassCastException when run.
 */
class MiscTaskRunnable(val opcode: Int, val first: Any?, val second: Any?) :
    Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            4 -> {
                val url = this.first as String
                val filter = this@MiscTaskRunnable.second as UrlFilter
                // The check runs on the filter's executor, not this thread, and reports to
                // FilterResultListener.
                val task = UrlCheckTask(filter.config, url, FilterResultListener(filter))
                filter.executor.execute(task)
            }
            else -> {
                // The service type list is replaced, not merged.
                NsdDiscovery.serviceTypes.clear()
                NsdDiscovery.serviceTypes.addAll(this.first as List<Nothing>)
                val app = this.second as CastApp
                // The manager is set before the listener is added and discovery starts, since both
                // paths may use it.
                NsdDiscovery.nsdManager = app.getSystemService("servicediscovery") as NsdManager?
                NetworkMonitor.addListener(NsdDiscovery.networkListener)
                // Discovery starts here only when already connected.
                if (NetworkMonitor.isConnected()) {
                    NsdDiscovery.startDiscovery()
                }
            }
        }
    }
}

package app.dispatch

import android.net.nsd.NsdManager
import app.airplay.discovery.AirPlayDiscovery

/** Restarts network-service discovery (NSD) scans for AirPlay/mirror. */
class NsdDiscoveryTask(val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> { // KIND_AIRPLAY_NSD
                val appReady = AirPlayDiscovery.ready
                val listenerV1 = AirPlayDiscovery.legacyDiscoveryListener
                val listenerV2 = AirPlayDiscovery.discoveryListener
                // Stopping only happens once an earlier run has set ready; both listeners are
                // stopped before they are passed to discoverServices again.
                if (appReady) {
                    try {
                        AirPlayDiscovery.nsdManager?.stopServiceDiscovery(listenerV2)
                        AirPlayDiscovery.nsdManager?.stopServiceDiscovery(listenerV1)
                    } catch (e: IllegalArgumentException) {
                        // stopServiceDiscovery throws IllegalArgumentException when listeners are not registered
                    }
                }
                AirPlayDiscovery.ready = true
                // There are at most 10 attempts, 500 ms apart, so about 4.5 s of sleeping in
                // total. If the second call throws, only the second call is retried.
                var v2Started = false
                for (i in 0..9) {
                    try {
                        if (!v2Started) {
                            AirPlayDiscovery.nsdManager?.discoverServices(
                                "_raop._tcp.", NsdManager.PROTOCOL_DNS_SD, listenerV2
                            )
                            v2Started = true
                        }
                        AirPlayDiscovery.nsdManager?.discoverServices(
                            "_airplay._tcp.", NsdManager.PROTOCOL_DNS_SD, listenerV1
                        )
                        break
                    } catch (e: Exception) {
                        // The sleep blocks the calling thread, so this branch must not run on the
                        // main thread.
                        Thread.sleep(500)
                    }
                }
            }
        }
    }

    private companion object {
        // any other kind = AirPlay NSD refresh
    }
}

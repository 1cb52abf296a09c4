/*
 * Receives the Mobile Ads initialization result and walks the status of each adapter, building a
 * text line from its name, description, latency and state.
 */
package ad

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        val statusMap = status.adapterStatusMap
        for (entry in statusMap.entries) {
            // Status line per adapter; it is built but not logged
            val msg = "Adapter : " + entry.key + ", " + entry.value + ", " + entry.value.description + ", " +
                entry.value.latency + ", " + entry.value.initializationState
        }
    }
}

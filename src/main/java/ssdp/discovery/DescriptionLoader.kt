package ssdp.discovery

import java.net.URL

/** Loads a found device's description (kind 0) and tells SsdpDiscovery's listeners about it. */
class DescriptionLoader(
    private val location: String,
    private val usn: String,
    private val searchTarget: String,
    private val kind: Int
) : Runnable {
    override fun run() {
        val description = try {
            DeviceDescription(URL(location), usn, searchTarget)
        } catch (e: Exception) {
            // An unreachable description is tried again on the device's next reply.
            SsdpDiscovery.responses.remove(usn)
            return
        }
        SsdpDiscovery.descriptions[usn] = description
        // Every registered listener receives the same description in list order.
        for (listener in SsdpDiscovery.listeners) listener.onDeviceDiscovered(description)
    }
}

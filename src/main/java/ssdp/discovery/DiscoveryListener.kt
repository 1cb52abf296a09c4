package ssdp.discovery

/** Told about each device the app's own SSDP search found (with its loaded description). */
interface DiscoveryListener {
    fun onDeviceDiscovered(description: DeviceDescription)
}

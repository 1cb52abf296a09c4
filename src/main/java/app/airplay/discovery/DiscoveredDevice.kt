package app.airplay.discovery

/** An AirPlay receiver found with NSD: its service name (id), host, port and TXT "model". */
class DiscoveredDevice(
    @JvmField val id: String,
    val name: String,
    val host: String,
    val port: Int,
    val model: String
) {
    fun isAppleTv(): Boolean = model.startsWith("AppleTV")

    fun isMac(): Boolean = model.startsWith("Mac") || model.startsWith("iMac")

    // The same tests read as properties.
    @get:JvmName("appleTv")
    val isAppleTv: Boolean get() = isAppleTv()

    @get:JvmName("mac")
    val isMac: Boolean get() = isMac()
}

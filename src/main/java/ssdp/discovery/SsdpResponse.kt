package ssdp.discovery

import java.net.DatagramPacket

/** One SSDP datagram (a search reply or a NOTIFY): its start line and headers (upper-case names). */
class SsdpResponse(private val packet: DatagramPacket) {
    private val lines = String(packet.data, packet.offset, packet.length, Charsets.UTF_8).split("\r\n")
    private val headers = HashMap<String, String>()

    init {
        for (line in lines.drop(1)) {
            val colon = line.indexOf(':')
            if (colon > 0) headers[line.substring(0, colon).trim().uppercase()] = line.substring(colon + 1).trim()
        }
    }

    fun startLine(): String = lines.firstOrNull() ?: ""

    fun headers(): Map<String, String> = headers

    fun sourcePacket(): DatagramPacket = packet
}

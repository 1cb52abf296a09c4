/*
 * TimerTask that sends its message once, as a UDP datagram from SsdpDiscovery's current unicast
 * socket to the SSDP multicast group. It does nothing when there is no socket or the message is
 * empty, and send errors are ignored.
 */
package ssdp.discovery

import java.net.DatagramPacket
import java.util.TimerTask

class SearchSender(val message: String) : TimerTask() {
    override fun run() {
        try {
            val ssdpSocket = SsdpDiscovery.ssdpSocket
            if (ssdpSocket != null && message.isNotEmpty()) {
                val datagramSocket = ssdpSocket.unicastSocket
                if (datagramSocket != null) {
                    val bytes = message.toByteArray()
                    val destLength = message.length
                    val socketAddress = ssdpSocket.multicastGroup
                    datagramSocket.send(DatagramPacket(bytes, destLength, socketAddress))
                }
            }
        } catch (e: Exception) {
        }
    }
}

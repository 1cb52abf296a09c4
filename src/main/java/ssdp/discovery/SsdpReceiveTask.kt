package ssdp.discovery

/** Reads the SSDP multicast group (NOTIFY announcements) until the socket closes. */
class SsdpReceiveTask : Runnable {
    override fun run() {
        while (!Thread.currentThread().isInterrupted) {
            val socket = SsdpDiscovery.ssdpSocket ?: return
            try {
                SsdpDiscovery.handleSearchResponse(SsdpResponse(socket.receiveMulticast()))
            } catch (e: Exception) {
                return
            }
        }
    }
}

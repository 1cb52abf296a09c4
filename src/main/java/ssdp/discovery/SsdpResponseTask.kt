package ssdp.discovery

/** Reads the replies to this app's M-SEARCH requests until the socket closes. */
class SsdpResponseTask : Runnable {
    override fun run() {
        while (!Thread.currentThread().isInterrupted) {
            val socket = SsdpDiscovery.ssdpSocket ?: return
            try {
                SsdpDiscovery.handleSearchResponse(SsdpResponse(socket.receiveUnicast()))
            } catch (e: Exception) {
                return
            }
        }
    }
}

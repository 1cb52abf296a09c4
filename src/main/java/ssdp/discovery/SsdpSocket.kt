package ssdp.discovery

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.net.SocketAddress

class SsdpSocket(val localAddress: InetAddress) {
    val multicastGroup = InetSocketAddress("239.255.255.250", 1900)

    var multicastSocket: MulticastSocket? = null
    var unicastSocket: DatagramSocket? = null

    init {
        this.multicastSocket = MulticastSocket(1900)
        try {
            // Created unbound so that reuseAddress can be set before bind in the next init block.
            this.unicastSocket = DatagramSocket(null as SocketAddress?)
        } catch (e: Exception) {
            multicastSocket?.close()
            throw e
        }
    }

    val networkInterface =
        try {
            NetworkInterface.getByInetAddress(localAddress)
        } catch (e: Exception) {
            null
        }

    init {
        try {
            // When no interface owns the address, no group is joined and the unicast socket stays
            // unbound, so isReady returns false.
            if (networkInterface != null) {
                multicastSocket?.joinGroup(multicastGroup, networkInterface)
                unicastSocket?.reuseAddress = true
                unicastSocket?.bind(InetSocketAddress(localAddress, 0))
            }
        } catch (e: Exception) {
            close()
            throw e
        }
    }

    fun close() {
        try {
            multicastSocket?.leaveGroup(multicastGroup, networkInterface)
        } catch (e: Exception) {
        }
        multicastSocket?.close()
        multicastSocket = null
        unicastSocket?.let {
            if (false == it.isClosed) it.close()
            it.disconnect()
            it.close()
        }
        unicastSocket = null
    }

    fun isReady(): Boolean {
        // Ready only when both sockets are bound, which start checks before reusing a socket.
        val isConnected = unicastSocket?.isBound == true
        val isConnected2 = multicastSocket?.isBound == true
        return isConnected && isConnected2
    }

    fun receiveMulticast(): DatagramPacket {
        // Blocks until a datagram arrives, and bytes beyond 1024 are cut off. If the socket is
        // null, the packet comes back unfilled.
        val bArr = DatagramPacket(ByteArray(1024), 1024)
        multicastSocket?.receive(bArr)
        return bArr
    }

    fun receiveUnicast(): DatagramPacket {
        val bArr = DatagramPacket(ByteArray(1024), 1024)
        unicastSocket?.receive(bArr)
        return bArr
    }
}

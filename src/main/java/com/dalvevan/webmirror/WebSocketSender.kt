package com.dalvevan.webmirror

import java.net.InetSocketAddress
import java.nio.ByteBuffer
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

/**
 * The stream socket of a web-mirror session: a WebSocket server whose clients (the receiver page)
 * get every chunk of the MPEG-TS stream as a binary message.
 */
class WebSocketSender(address: InetSocketAddress) : WebSocketServer(address) {

    /** Sends one chunk of the stream to every connected receiver. */
    fun send(data: ByteArray) {
        if (connections.isNotEmpty()) {
            broadcast(ByteBuffer.wrap(data))
        }
    }

    /** Closes the receivers' connections and the server socket. */
    fun release() {
        try {
            stop(500)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }

    override fun onOpen(conn: WebSocket?, handshake: ClientHandshake?) {}

    override fun onClose(conn: WebSocket?, code: Int, reason: String?, remote: Boolean) {}

    override fun onMessage(conn: WebSocket?, message: String?) {}

    override fun onError(conn: WebSocket?, ex: Exception?) {}

    override fun onStart() {}
}

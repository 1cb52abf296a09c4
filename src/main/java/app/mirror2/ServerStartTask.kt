package app.mirror2

import com.dalvevan.webmirror.TSMuxer
import com.dalvevan.webmirror.WebSocketSender
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Starts the sockets of a web-mirror session on WebMirrorManager's thread: the control server
 * (MirrorServer) on [controlPort], whose clients report the receiver page's state, and the stream
 * server (WebSocketSender) on [streamPort], which carries the MPEG-TS stream the muxer writes.
 */
public class ServerStartTask(private val controlPort: Int, private val streamPort: Int) : Runnable {
  public override fun run() {
    val server = MirrorServer(InetSocketAddress(controlPort))
    server.clients = CopyOnWriteArrayList()
    server.eventHandler = WebMirrorManager.serverEventHandler
    // The session captures the phone's sound too (WebOsMirrorController starts capture with audio).
    server.audioEnabled = true
    server.isReuseAddr = true
    server.start()
    WebMirrorManager.server = server

    val sender = WebSocketSender(InetSocketAddress(streamPort))
    sender.isReuseAddr = true
    sender.start()
    WebMirrorManager.sender = sender

    WebMirrorManager.muxer = TSMuxer(sender::send, SAMPLE_RATE, CHANNELS)
    WebMirrorManager.controlPort = controlPort
    WebMirrorManager.streamPort = streamPort
  }

  private companion object {
    // The audio format WebOsMirrorController asks the capture for.
    const val SAMPLE_RATE = 48000
    const val CHANNELS = 2
  }
}

/*
 * Runs a WebSocket server that tracks connected browser clients and turns their connections,
 * closes, JSON messages and bind errors into named string events for eventHandler. Connections
 * join clients on open and leave it on close, and send broadcasts text to every connection in that
 * list. The clients list is lateinit, so it must be assigned before any connection opens, because
 * onOpen adds to it.
 */
package app.mirror2

import java.net.BindException
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.json.JSONObject

public class MirrorServer(inetSocketAddress: InetSocketAddress) : WebSocketServer(inetSocketAddress) {
  public var eventHandler: WebMirrorManager.ServerEventHandler? = null

  public lateinit var clients: CopyOnWriteArrayList<WebSocket>

  public var audioEnabled: Boolean = false

  public override fun onStart() {
  }

  public override fun onOpen(conn: WebSocket?, handshake: ClientHandshake?) {
    if (conn != null && conn.getRemoteSocketAddress() != null && conn.getRemoteSocketAddress().getAddress() != null) {
      val remoteIP: String? = conn.getRemoteSocketAddress().getAddress().getHostAddress()
      if (remoteIP != null) {
        clients.add(conn)
        dispatch(remoteIP, "EVENT_HOST_CONNECT_SUCCESS")
      }
    }

    // Broadcasts the audio flag to every client, not only the new one, and runs even when no
    // remote IP could be read; for example, with audioEnabled false each client receives
    // "audio:false".
    send(String.format("audio:%s", audioEnabled))
  }

  public override fun onClose(
    conn: WebSocket?,
    code: Int,
    reason: String?,
    remote: Boolean,
  ) {
    if (conn != null && conn.getRemoteSocketAddress() != null && conn.getRemoteSocketAddress().getAddress() != null) {
      conn.getRemoteSocketAddress().getAddress().getHostAddress()?.let {
        clients.remove(conn)
        dispatch(it, "EVENT_SOCKET_CLOSE")
      }
    }
  }

  public override fun onMessage(conn: WebSocket?, message: String?) {
    val connectedIp: String? =
        if (conn?.getRemoteSocketAddress() != null && conn.getRemoteSocketAddress().getAddress() !=
            null) {
      conn.getRemoteSocketAddress().getAddress().getHostAddress()
    } else {
      null
    }
    if (message == null || message.isEmpty()) {
      return
    }

    try {
      val msg: JSONObject = JSONObject(message)
      // A message whose type matches none of the four branches is dropped, and malformed JSON is
      // swallowed by the catch below.
      val type: String? = msg.optString("type")
      if (type != null) {
        when (type) {
          "player" -> {
            msg.put("remoteIP", connectedIp)
            dispatch(msg, "EVENT_PLAYER_STATE")
          }
          "browserInfo" -> {
            msg.put("remoteIP", connectedIp)
            dispatch(msg, "EVENT_HOST_BROWSER_INFO")
          }
          "playerError" -> {
            dispatch(connectedIp, "EVENT_HOST_PLAYER_ERROR")
          }
          "playerStarted" -> {
            dispatch(connectedIp, "EVENT_HOST_START_PLAY")
          }
        }
      }
    } catch (_: Exception) {
    }
  }

  public fun send(s: String) {
    try {
      clients.forEach {
        it.send(s)
      }
    } catch (_: Exception) {
    }
  }

  public override fun onError(conn: WebSocket?, ex: Exception?) {
    if (ex is BindException) {
      dispatch(null, "EVENT_SOCKET_BIND_EXCEPTION")
    }
  }

  /**
   * Synchronized, so handler calls coming from different socket threads run one at a time on this
   * server.
   */
  @Synchronized
  private fun dispatch(arg: Any?, serverEvent: String?) {
    eventHandler?.let { it.handle(arg, serverEvent) }
  }
}

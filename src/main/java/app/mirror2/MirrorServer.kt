package app.mirror2

import bc.c_2
import java.net.BindException
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

import org.java_websocket.server.a_2
import org.json.JSONObject

public class MirrorServer(inetSocketAddress: InetSocketAddress) : a_2(inetSocketAddress) {
  public var eventHandler: WebMirrorManager.ServerEventHandler? = null

  public lateinit var clients: CopyOnWriteArrayList<c_2>

  public var audioEnabled: Boolean = false

  public override fun onStart() {
  }

  public override fun onOpen(conn: c_2?, handshake: gc.a_2?) {
    if (conn != null && conn.getRemoteSocketAddress() != null && conn.getRemoteSocketAddress().getAddress() != null) {
      val remoteIP: String? = conn.getRemoteSocketAddress().getAddress().getHostAddress()
      if (remoteIP != null) {
        clients.add(conn)
        dispatch(remoteIP, "EVENT_HOST_CONNECT_SUCCESS")
      }
    }

    send(String.format("audio:%s", audioEnabled))
  }

  public override fun onClose(
    conn: c_2?,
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

  public override fun onMessage(conn: c_2?, message: String?) {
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

  public override fun onError(conn: c_2?, ex: Exception?) {
    if (ex is BindException) {
      dispatch(null, "EVENT_SOCKET_BIND_EXCEPTION")
    }
  }

  @Synchronized
  private fun dispatch(arg: Any?, serverEvent: String?) {
    eventHandler?.let { it.handle(arg, serverEvent) }
  }
}

package app.mirror2

import android.content.Context
import fi.iki.elonen.NanoHTTPD
import java.io.IOException

/**
 * Serves the receiver page to the TV's browser: "/" is the home page ([webHomePagePath]), other
 * paths are files under [webResourcePath], both from the app's assets. In the home page the
 * placeholders __CONTROL_PORT__ and __STREAM_PORT__ become the ports of the running session's
 * sockets.
 */
public class LocalWebServer(port: Int) : NanoHTTPD(port) {
  public lateinit var context: Context
  public var webHomePagePath: String = ""
  public var webResourcePath: String = ""

  override fun serve(session: IHTTPSession): Response {
    val uri = session.uri
    return try {
      if (uri == "/" || uri.isEmpty()) {
        val page = context.assets.open(webHomePagePath).bufferedReader().use { it.readText() }
          .replace("__CONTROL_PORT__", WebMirrorManager.controlPort.toString())
          .replace("__STREAM_PORT__", WebMirrorManager.streamPort.toString())
        newFixedLengthResponse(Response.Status.OK, "text/html", page)
      } else {
        val path = webResourcePath + uri
        val bytes = context.assets.open(path).use { it.readBytes() }
        newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(path), bytes.inputStream(), bytes.size.toLong())
      }
    } catch (e: IOException) {
      newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found")
    }
  }
}

package app.dispatch

import com.dalvevan.airplay_mirror_sender.AirPlayController
import app.mirror2.LocalWebServer
import app.mirror2.WebMirrorManager
import com.inmobi.media.s_2
import fi.iki.elonen.NanoHTTPD
import java.util.ArrayList
import java.util.logging.Level
import remote.common.utils.DeviceUtils

/** Consolidates small media/AirPlay/mirror server-side [Runnable]s. */
class MediaServerTask(val kind: Int) : Runnable {
    /**
     * Kinds 0 and 1 are single calls; any other value tears down and restarts the mirror web
     * server.
     */
    override fun run() {
        when (kind) {
            KIND_CLEAR_CACHE -> s_2.e()
            KIND_AIRPLAY_SCAN -> AirPlayController.scan()
            else -> {
                val listener = WebMirrorManager.listener
                if (listener != null) {
                    // Close the server socket and every running client connection
                    try {
                        NanoHTTPD.d(listener.b)
                        val runner = listener.d
                        // This iterates over a copy of the client list, so closing connections
                        // cannot disturb the loop even if the list changes meanwhile.
                        for (entry in ArrayList(runner.b)) {
                            NanoHTTPD.d(entry.a)
                            NanoHTTPD.d(entry.b)
                        }
                        val thread = listener.c
                        if (thread != null) {
                            // This waits for the old server thread to finish before a port is
                            // chosen for the new server.
                            thread.join()
                        }
                    } catch (e: Exception) {
                        NanoHTTPD.i.log(Level.SEVERE, "Could not stop all connections", e)
                    }
                    // The listener is cleared even when shutdown threw, so a half-closed server is
                    // never stopped twice.
                    WebMirrorManager.listener = null
                }
                // packetCount holds the port here; the previous value is passed to findFreePort
                // and replaced by its result.
                WebMirrorManager.packetCount = DeviceUtils.findFreePort(WebMirrorManager.packetCount)
                try {
                    val port = WebMirrorManager.packetCount
                    val application = WebMirrorManager.appContext
                    val homeWebPage = WebMirrorManager.ipAddress
                    val packetDownloader = WebMirrorManager.remoteIp
                    val server = LocalWebServer(port)
                    server.context = application
                    server.webHomePagePath = homeWebPage
                    server.webResourcePath = packetDownloader
                    // The listener is set before g() runs, so if g() throws, the next restart
                    // still closes this server.
                    WebMirrorManager.listener = server
                    server.g()
                } catch (e: Exception) {
                    // failures while starting the web server are ignored
                }
            }
        }
    }

    private companion object {
        const val KIND_CLEAR_CACHE = 0
        const val KIND_AIRPLAY_SCAN = 1
        // any other kind = restart the mirror web server
    }
}

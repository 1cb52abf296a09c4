package app.dispatch

import com.dalvevan.airplay_mirror_sender.AirPlayController
import android.util.Log
import app.mirror2.LocalWebServer
import app.mirror2.WebMirrorManager
import remote.common.utils.DeviceUtils

/** Consolidates small media/AirPlay/mirror server-side [Runnable]s. */
class MediaServerTask(val kind: Int) : Runnable {
    /**
     * Kind 1 is a single call; any other value tears down and restarts the mirror web server.
     */
    override fun run() {
        when (kind) {
            KIND_AIRPLAY_SCAN -> AirPlayController.scan()
            else -> {
                val listener = WebMirrorManager.listener
                if (listener != null) {
                    // Closes the server socket and every running client connection, and waits
                    // for the old server thread to finish before a port is chosen for the new one.
                    listener.stop()
                    // Cleared so a stopped server is never stopped twice.
                    WebMirrorManager.listener = null
                }
                // packetCount holds the port here; the previous value is passed to findFreePort
                // and replaced by its result.
                WebMirrorManager.packetCount = DeviceUtils.findFreePort(WebMirrorManager.packetCount)
                try {
                    val port = WebMirrorManager.packetCount
                    val application = WebMirrorManager.app
                    val homeWebPage = WebMirrorManager.ipAddress
                    val packetDownloader = WebMirrorManager.remoteIp
                    val server = LocalWebServer(port)
                    server.context = application
                    server.webHomePagePath = homeWebPage
                    server.webResourcePath = packetDownloader
                    // The listener is set before start() runs, so if start() throws, the next
                    // restart still closes this server.
                    WebMirrorManager.listener = server
                    server.start()
                } catch (e: Exception) {
                    // failures while starting the web server are logged
                    Log.e("MediaServerTask", "Failed to start mirror web server", e)
                }
            }
        }
    }

    private companion object {
        const val KIND_AIRPLAY_SCAN = 1
        // any other kind = restart the mirror web server
    }
}

package app.cast.support

import app.cast.roku.RokuCaster
import app.cast.util.MainThreadRunner
import app.command.ConnectSdkBridge
import app.stream.ServerRestartTask
import app.stream.StreamWebServer
import cast.bridge.CastManager
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.cast.firetv.CastFireTv
import remote.common.utils.DeviceUtils

/**
 * Starts the app's stream server on a free port at launch and gives it to every cast back-end.
 */
class SessionInitTask : Runnable {
    override fun run() {
        val freePort = DeviceUtils.findFreePort(19988)
        val context = CastApp.instance
        val server = StreamWebServer(context, freePort)
        // The server is published before start, so it is shared even if starting fails and the
        // retry is pending.
        CastSessionManager.streamWebServer = server
        try {
            server.engine.start()
        } catch (e: Exception) {
            e.printStackTrace()
            // Retry starting the server later
            MainThreadRunner.mainHandler.postDelayed(ServerRestartTask(server), 10000L)
        }
        // Every caster gets this same server instance, whether or not it started.
        CastFireTv.streamWebServer = server
        CastManager.streamWebServer = server
        ConnectSdkBridge.sessionStore = server
        RokuCaster.setStreamWebServer(server)
    }
}

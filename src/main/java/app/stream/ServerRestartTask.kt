package app.stream

import app.cast.util.MainThreadRunner

/** Tries again to start the stream server, every 10 seconds until it runs. */
class ServerRestartTask(private val server: StreamWebServer) : Runnable {
    override fun run() {
        try {
            server.engine.start()
        } catch (e: Exception) {
            e.printStackTrace()
            MainThreadRunner.mainHandler.postDelayed(this, 10000L)
        }
    }
}

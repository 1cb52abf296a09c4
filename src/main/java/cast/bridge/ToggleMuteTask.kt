package cast.bridge

/** Flips the mute state of the media on a Chromecast. */
internal class ToggleMuteTask(private val sessionId: String) : Runnable {
    override fun run() {
        val client = CastManager.sessionsById[sessionId]?.remoteMediaClient ?: return
        MuteTask(sessionId, client.mediaStatus?.isMute != true).run()
    }
}

package cast.bridge

/** Sets the volume (0.0 to 1.0) of the media on a Chromecast; the outcome goes to [VolumeResultCallback]. */
internal class VolumeTask(private val sessionId: String, private val volume: Double) : Runnable {
    override fun run() {
        val client = CastManager.sessionsById[sessionId]?.remoteMediaClient ?: return
        client.setStreamVolume(volume)?.setResultCallback(VolumeResultCallback(sessionId, volume))
    }
}

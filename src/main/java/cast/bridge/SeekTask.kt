package cast.bridge

import com.google.android.gms.cast.MediaSeekOptions

/** Seeks the media on a Chromecast; the outcome goes to [SeekResultCallback]. */
internal class SeekTask(private val sessionId: String, private val position: Long) : Runnable {
    override fun run() {
        val client = CastManager.sessionsById[sessionId]?.remoteMediaClient ?: return
        client.seek(MediaSeekOptions.Builder().setPosition(position).build())
            ?.setResultCallback(SeekResultCallback(sessionId, position))
    }
}

package cast.bridge

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status

/** Mutes or unmutes the media on a Chromecast and tells the session manager how it went. */
internal class MuteTask(private val sessionId: String, private val muted: Boolean) : Runnable {
    override fun run() {
        val client = CastManager.sessionsById[sessionId]?.remoteMediaClient ?: return
        client.setStreamMute(muted)?.setResultCallback(ResultCallback<RemoteMediaClient.MediaChannelResult> { result ->
            CastManager.castListener?.onMute(sessionId, muted, result.status == Status.RESULT_SUCCESS)
        })
    }
}

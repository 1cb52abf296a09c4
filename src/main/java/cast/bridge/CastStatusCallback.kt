package cast.bridge

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient

internal class CastStatusCallback(private val session: CastSession) : RemoteMediaClient.Callback() {
    override fun onStatusUpdated() {
        "onStatusUpdated state=${session.remoteMediaClient?.playerState}"
        // Idle (state 1) counts as end of play. The local stream is released and cleared before
        // listeners hear onStateChanged.
        if (session.remoteMediaClient?.playerState == 1) {
            CastManager.currentLocalStream?.release()
            CastManager.currentLocalStream = null
            CastManager.castListener?.onStateChanged(CastManager.sessionIdOf(session), true)
        }
    }
}

/*
 * Forwards Cast progress ticks to castListener, each followed by the mapped playback state, but
 * only while loadingItemId is not -1 and the player is not in state 1.
 */
package cast.bridge

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient

internal class CastProgressListener(private val session: CastSession) : RemoteMediaClient.ProgressListener {
    override fun onProgressUpdated(position: Long, duration: Long) {
        if (CastManager.loadingItemId == -1L) return
        val remoteMediaClient = session.remoteMediaClient
        // A null client still reports, with its state mapped to IDLE.
        if (remoteMediaClient == null || remoteMediaClient.playerState != 1) {
            CastManager.castListener?.onProgress(CastManager.sessionIdOf(session), position, duration)
            CastManager.castListener?.onPlaybackState(CastManager.sessionIdOf(session), CastManager.playbackStateOf(session))
        }
    }
}

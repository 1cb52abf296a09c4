/*
 * Turns a pause result into a state change. On success it marks the session's entry in
 * CastSessionManager.playStateListener as PAUSE and dispatches PLAY_PAUSED under a lock on that
 * listener. Failures report nothing, unlike the resume, seek and volume callbacks.
 */
package cast.bridge

import app.cast.control.PlayEvent
import app.cast.control.PlaybackItemState
import app.cast.support.CastSessionManager
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status

internal class PauseResultCallback<R : Result>(private val sessionId: String) : ResultCallback<R> {
    override fun onResult(result: R) {
        // Nothing happens without CastManager.castListener, even though the update goes to
        // CastSessionManager.playStateListener.
        if (CastManager.castListener == null) return
        val status = (result as RemoteMediaClient.MediaChannelResult).status
        val success = status == Status.RESULT_SUCCESS
        val listener = CastSessionManager.playStateListener
        synchronized(listener) {
            if (success) {
                // With no stored state for this id, null is dispatched and no state is changed.
                val itemState = listener.playbackStates[sessionId]
                itemState?.state = PlaybackItemState.PlaybackState.PAUSE
                listener.dispatch(PlayEvent.EventType.PLAY_PAUSED, itemState)
                "onPlayPaused $itemState"
            }
        }
    }
}

/*
 * Turns Connect SDK play-state reports into bridge updates. It records the raw state, ends the
 * session ticker on Finished, and reports a mapped playback state. For website items that are
 * playing, it also asks for the duration, which DurationListener stores in the session.
 */
package app.command

import app.cast.control.PlaybackItemState
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError
import remote.common.media.MediaItem
import remote.common.media.web.WebsiteMediaItem

class PlayStateListener(
    private val session: CastSession2,
    private val sessionId: String,
    private val mediaItem: MediaItem?,
) : MediaControl.PlayStateListener {

    override fun onError(error: ServiceCommandError) {
    }

    override fun onSuccess(playState: MediaControl.PlayStateStatus?) {
        val playStateStatus = playState
        // A null report keeps the last known raw state.
        ConnectSdkBridge.playState = playStateStatus ?: ConnectSdkBridge.playState

        val status = MediaControl.PlayStateStatus.Finished
        if (playStateStatus == status) {
            // On Finished the ticker is stopped and cleared before onStateChanged. The same report
            // then goes out as IDLE.
            session.ticker?.cancel()
            session.ticker = null
            ConnectSdkBridge.listener?.onStateChanged(sessionId, true)
        }

        // Null and any status not listed also fall to IDLE, even though a null report left
        // playState unchanged above.
        val mappedState = when (playStateStatus) {
            MediaControl.PlayStateStatus.Buffering -> PlaybackItemState.PlaybackState.BUFFERING
            MediaControl.PlayStateStatus.Playing -> PlaybackItemState.PlaybackState.PLAYING
            MediaControl.PlayStateStatus.Paused -> PlaybackItemState.PlaybackState.PAUSE
            else -> PlaybackItemState.PlaybackState.IDLE
        }
        ConnectSdkBridge.listener?.onPlaybackState(sessionId, mappedState)

        // The duration is requested on every Playing report for a website item, not only the first
        // one.
        if (mediaItem is WebsiteMediaItem && playStateStatus == MediaControl.PlayStateStatus.Playing) {
            session.appInfo?.mediaControl?.getDuration(DurationListener(session))
        }
    }
}

package app.cast.roku

import app.cast.control.PlaybackItemState
import remote.common.media.MediaItem

class PlayStateUpdate(
    private val sessionId: String,
    private val mediaItem: MediaItem
) : (Boolean) -> Unit {
    /**
     * The muted flag (the receiver took the cast) is forwarded unchanged, then PLAYING is
     * reported for a cast it took.
     */
    override fun invoke(muted: Boolean) {
        RokuCaster.playStateListener.onMediaPlayChanged(sessionId, mediaItem, muted)
        if (muted) RokuCaster.playStateListener.onPlayState(sessionId, PlaybackItemState.PlaybackState.PLAYING)
    }
}

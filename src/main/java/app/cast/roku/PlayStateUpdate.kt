package app.cast.roku

import app.cast.control.PlaybackItemState
import remote.common.media.MediaItem

class PlayStateUpdate(
    private val sessionId: String,
    private val mediaItem: MediaItem
) : (Boolean) -> Unit {
    /**
     * The muted flag is forwarded unchanged, then PLAYING is always reported.
     */
    override fun invoke(muted: Boolean) {
        RokuCaster.playStateListener.onMediaPlayChanged(sessionId, mediaItem, muted)
        RokuCaster.playStateListener.onPlayState(sessionId, PlaybackItemState.PlaybackState.PLAYING)
    }
}

package app.cast.support

import app.cast.util.MainThreadRunner
import remote.common.media.MediaItem

/**
 * Continues a cast once the TV's receiver app answered (Fire TV and Roku): when it runs, the media
 * is cast and [onConnected] follows on the main thread; when it doesn't, nothing is cast.
 */
class PlayCallbackTask(
    private val mediaItem: MediaItem,
    private val onConnected: (() -> Any?)?
) : (Boolean) -> Unit {
    /** As the cast entry builds it: [kind] names the callback and is not needed here. */
    constructor(kind: Int, mediaItem: MediaItem, onConnected: (() -> Any?)?) : this(mediaItem, onConnected)

    override fun invoke(ready: Boolean) {
        if (ready) {
            CastPlayerHolder.sessions.play(mediaItem)
            MainThreadRunner.post { onConnected?.invoke() }
        }
    }
}

package app.cast.viewmodel

import app.cast.support.CastPlayerHolder
import app.cast.support.HeicTranscoder
import remote.common.media.local.LocalMediaItem

/**
 * Casts a photo once the connect gate answered (nothing when no TV is connected). A photo shown
 * turned ([rotation] degrees) is first written out turned, since TVs ignore the turn a file only
 * records.
 */
class ViewerLaunchCallback(
    private val rotation: Int,
    private val imageItem: LocalMediaItem,
    private val callback: (() -> Any?)?
) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        if (!connected) return
        if (rotation > 0) {
            HeicTranscoder.transcodeInBackground(rotation, { CastPlayerHolder.play(it, callback) }, imageItem)
        } else {
            CastPlayerHolder.play(imageItem, callback)
        }
    }
}

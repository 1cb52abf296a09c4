/*
 * After HeicTranscoder returns a transcoded item, casts it through CastPlayerHolder.play, with a
 * PlayCallback built from the same item list and select action as the result listener.
 */
package app.cast.viewmodel

import app.cast.support.CastPlayerHolder
import app.cast.support.HeicTranscoder
import app.ui.handlers.PhotoAlbumSelectAction
import remote.common.media.local.LocalMediaItem

class PlayItemCallback(
    private val items: List<LocalMediaItem>,
    private val listener: PhotoAlbumSelectAction
) : HeicTranscoder.TranscodeCallback {
    override fun onTranscoded(
        item: LocalMediaItem
    ) {
        val resultListener = PlayCallback(items, listener)
        CastPlayerHolder.play(item, resultListener)
    }
}

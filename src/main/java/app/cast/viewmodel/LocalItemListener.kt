package app.cast.viewmodel

import app.cast.support.CastPlayerHolder
import remote.common.media.local.LocalMediaItem
import app.cast.support.HeicTranscoder

/**
 * Once an item finishes transcoding, this starts playing it through CastPlayerHolder and passes on
 * the given callback.
 */
class LocalItemListener(val callback: () -> Unit) : HeicTranscoder.TranscodeCallback {

    override fun onTranscoded(item: LocalMediaItem) {
        CastPlayerHolder.play(item, callback)
    }
}

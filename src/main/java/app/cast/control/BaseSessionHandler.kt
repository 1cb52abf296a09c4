package app.cast.control

import remote.common.media.local.LocalMediaItem

/**
 * Takes a file the drive screens downloaded before they cast it on the active TV session ([attach]).
 */
abstract class BaseSessionHandler<T> {
    abstract fun onSessionStart(mediaItem: LocalMediaItem, session: PlaybackItemState<T>)

    fun attach(mediaItem: LocalMediaItem, session: PlaybackItemState<T>) = onSessionStart(mediaItem, session)
}

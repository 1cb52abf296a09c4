package app.cast.control

import remote.common.media.MediaItem

/**
 * What a cast back-end (Fire TV, Roku, Chromecast, Connect SDK) reports about its TV sessions.
 * CastSessionManager receives these and hands them to the player.
 */
interface SessionCallbacks {
    fun onSessionAdded(
        sessionId: String,
        session: Any?,
        playback: PlaybackItemState.PlaybackState?,
        volume: Double,
        isMuted: Boolean
    )

    fun onSessionEnd(sessionId: Any)

    /** The TV was asked to load [mediaItem]. */
    fun onMediaItem(sessionId: Any, mediaItem: MediaItem?)

    /** The load of [mediaItem] was sent to the TV (Chromecast names it so): [onMediaItem]. */
    fun onCastStarted(sessionId: Any, mediaItem: MediaItem?) = onMediaItem(sessionId, mediaItem)

    /** The TV accepted ([isSuccess]) or refused the media. */
    fun onCast(sessionId: Any, mediaItem: MediaItem?, isSuccess: Boolean)

    fun onPlaybackState(sessionId: Any, state: PlaybackItemState.PlaybackState)

    fun onProgress(sessionId: Any, position: Long, duration: Long)

    /** Playback ended: [completed] when it ran to its end or was stopped, false on an error. */
    fun onStateChanged(sessionId: Any, completed: Boolean)
}

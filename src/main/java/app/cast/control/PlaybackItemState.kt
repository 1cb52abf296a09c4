package app.cast.control

import remote.common.media.MediaItem

/**
 * What one TV session is doing: the media it was asked to show, its playback state, position,
 * volume and mute. [session] is the player's handle of that session.
 */
class PlaybackItemState<T>(val session: T) {
    /** [session], as the cast entry reads it. */
    fun value(): T = session


    /** The ordinal order is read by the web player screen: IDLE 0, PLAYING 4, PAUSE 5. */
    enum class PlaybackState {
        IDLE,
        TRANSCODING,
        LOADING,
        BUFFERING,
        PLAYING,
        PAUSE
    }

    @Volatile
    var mediaItem: MediaItem? = null
    @Volatile
    var state: PlaybackState = PlaybackState.IDLE
    /** Position in milliseconds, -1 while unknown. */
    @Volatile
    var position: Long = -1L
    /** Duration in milliseconds as the TV reports it, 0 while unknown. */
    @Volatile
    var duration: Long = 0L
    /** 0.0 to 1.0. */
    @Volatile
    var volume: Double = 0.0
    @Volatile
    var muted: Boolean = false

    /** [mediaItem], as the drive and web screens read it. */
    val item: MediaItem?
        get() = mediaItem

    /** [state], as the web screens read it. */
    val playbackState: PlaybackState
        get() = state

    /** [position], as the web player calls for it. */
    fun position(): Long = position

    override fun toString(): String =
        "PlaybackItemState(session=$session, state=$state, item=${mediaItem?.title}, position=$position)"
}

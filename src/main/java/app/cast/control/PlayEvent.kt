package app.cast.control

/**
 * One thing that happened to a cast, with the playback state of its session ([state] is null when
 * the session was unknown).
 */
class PlayEvent<T>(
    @JvmField val type: EventType,
    @JvmField val state: PlaybackItemState<T>?,
) {

    /** Some screens compare ordinals: PLAY_ERROR is 12 and TRANSCODE_FAILED 17. */
    enum class EventType {
        SESSION_STARTED,
        SESSION_ENDED,
        LOADING_START,
        PLAY_STARTED,
        PLAY_STATUS,
        PLAY_PROGRESS,
        PLAY_PAUSED,
        PLAY_RESUMED,
        PLAY_SEEK,
        PLAY_VOLUME,
        PLAY_MUTE,
        PLAY_FINISHED,
        PLAY_ERROR,
        USER_STOPPED,
        TRANSCODE_START,
        TRANSCODE_PROGRESS,
        TRANSCODE_END,
        TRANSCODE_FAILED
    }

    /** [state], as the video browser reads it. */
    val item: PlaybackItemState<T>?
        get() = state

    override fun toString(): String = "PlayEvent(type=$type, state=$state)"
}

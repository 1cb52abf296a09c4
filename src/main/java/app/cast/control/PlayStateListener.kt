package app.cast.control

import android.os.Handler
import android.os.HandlerThread
import remote.common.media.MediaItem
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The cast player every screen shares (CastPlayerHolder.player). It keeps one [PlaybackItemState]
 * per TV session that the back-ends report through CastSessionManager, casts media to the current
 * session on its work thread ([castImpl] picks the back-end), keeps the list the media was picked
 * from, and tells its [listeners] of every [PlayEvent].
 *
 * K is the session id, T the player's handle of a session.
 */
class PlayStateListener<K, T> {

    /** Hears every play event, on the player's work thread. */
    interface Listener<T> {
        fun onPlayEvent(event: PlayEvent<T>)
    }

    /** A [Listener] under the name the home and photo screens implement. */
    interface Callback<T> : Listener<T>

    val listeners = CopyOnWriteArrayList<Listener<T>>()
    val playbackStates = LinkedHashMap<K, PlaybackItemState<T>>()

    /**
     * The session media is cast to: the last one added (a Roku connects through both its receiver
     * channel and Connect SDK, the channel's session comes second), until it ends.
     */
    @Volatile
    var sessionId: K? = null

    lateinit var castImpl: CastControl<K>
    lateinit var transcodeImpl: MediaTranscoder
    lateinit var mediaInfoFetcherImpl: MediaFetcher

    /** Casts run here, so reading a file's metadata or converting it never blocks the screen. */
    val workThread = HandlerThread("cast_player")
    lateinit var workHandler: Handler

    /** The list the current media was picked from; next and previous step through it. */
    val items = CopyOnWriteArrayList<MediaItem>()

    fun addListener(listener: Listener<T>) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener<T>) {
        listeners.remove(listener)
    }

    fun setList(list: List<MediaItem>) {
        items.clear()
        items.addAll(list)
    }

    fun indexOf(item: MediaItem): Int = items.indexOfFirst { it.id == item.id }

    @Synchronized
    fun currentState(): PlaybackItemState<T>? = sessionId?.let { playbackStates[it] }

    fun currentItem(): MediaItem? = currentState()?.mediaItem

    /** True while the current session shows something that was cast to it. */
    val isStarted: Boolean
        get() = currentItem() != null

    /**
     * Casts [item] to the current session. Does nothing while no TV session exists; callers connect
     * first (CastPlayerHolder.play).
     */
    fun play(item: MediaItem) {
        val id = sessionId ?: return
        val state = currentState() ?: return
        workHandler.post { PlaybackFunction(0, this, item).invoke(state, id) }
    }

    fun seekTo(position: Long) {
        val id = sessionId ?: return
        castImpl.seek(id, position)
    }

    /** Stops the cast on the TV and forgets the media; [userStop] tells the listeners a user ended it. */
    fun stop(userStop: Boolean) {
        val id = sessionId ?: return
        castImpl.stopCasting(id)
        val state = synchronized(this) {
            val state = playbackStates[id] ?: return
            state.mediaItem = null
            state.state = PlaybackItemState.PlaybackState.IDLE
            state.position = -1L
            state.duration = 0L
            state
        }
        if (userStop) {
            dispatch(PlayEvent.EventType.USER_STOPPED, state)
        }
    }

    /** Tells every listener, in order, on the work thread. */
    fun dispatch(type: PlayEvent.EventType, state: PlaybackItemState<T>?) {
        workHandler.post(EventRunnable(type, state, this, 0))
    }

    fun onSessionAdded(
        sessionId: K,
        t: T,
        playback: PlaybackItemState.PlaybackState?,
        volume: Double,
        isMuted: Boolean
    ) {
        val state = synchronized(this) {
            val state = PlaybackItemState(t)
            state.state = playback ?: PlaybackItemState.PlaybackState.IDLE
            state.volume = volume
            state.muted = isMuted
            playbackStates[sessionId] = state
            this.sessionId = sessionId
            state
        }
        dispatch(PlayEvent.EventType.SESSION_STARTED, state)
    }

    fun onSessionEnd(sessionId: K) {
        val state = synchronized(this) {
            val state = playbackStates.remove(sessionId)
            if (this.sessionId == sessionId) {
                this.sessionId = playbackStates.keys.lastOrNull()
            }
            state
        }
        dispatch(PlayEvent.EventType.SESSION_ENDED, state)
    }

    fun onMediaItem(sessionId: K, mediaItem: MediaItem?) {
        val state = synchronized(this) {
            playbackStates[sessionId]?.also {
                it.mediaItem = mediaItem
                it.state = PlaybackItemState.PlaybackState.LOADING
                it.position = -1L
            }
        }
        dispatch(PlayEvent.EventType.LOADING_START, state)
    }

    fun onCast(sessionId: K, mediaItem: MediaItem?, isSuccess: Boolean) {
        val state = synchronized(this) {
            playbackStates[sessionId]?.also {
                if (mediaItem != null) it.mediaItem = mediaItem
                if (!isSuccess) it.state = PlaybackItemState.PlaybackState.IDLE
            }
        }
        dispatch(if (isSuccess) PlayEvent.EventType.PLAY_STARTED else PlayEvent.EventType.PLAY_ERROR, state)
    }

    fun onPlaybackState(sessionId: K, playbackState: PlaybackItemState.PlaybackState) {
        val state = synchronized(this) {
            playbackStates[sessionId]?.also { it.state = playbackState }
        }
        dispatch(PlayEvent.EventType.PLAY_STATUS, state)
    }

    fun onProgress(sessionId: K, position: Long, duration: Long) {
        val state = synchronized(this) {
            playbackStates[sessionId]?.also {
                it.position = position
                it.duration = duration
            }
        }
        dispatch(PlayEvent.EventType.PLAY_PROGRESS, state)
    }

    /** Playback ended: [completed] when it ran to its end, false on an error. */
    fun onStateChanged(sessionId: K, completed: Boolean) {
        val state = synchronized(this) {
            playbackStates[sessionId]?.also { it.state = PlaybackItemState.PlaybackState.IDLE }
        }
        dispatch(if (completed) PlayEvent.EventType.PLAY_FINISHED else PlayEvent.EventType.PLAY_ERROR, state)
    }

    // The names other screens read these members by.

    /** [castImpl], [transcodeImpl] and [mediaInfoFetcherImpl], as CastApp sets them at start. */
    var listener: CastControl<K>
        get() = castImpl
        set(value) {
            castImpl = value
        }
    var impl: MediaTranscoder
        get() = transcodeImpl
        set(value) {
            transcodeImpl = value
        }
    var fetcher: MediaFetcher
        get() = mediaInfoFetcherImpl
        set(value) {
            mediaInfoFetcherImpl = value
        }

    fun getCurrentMedia(): MediaItem? = currentItem()

    /** [currentState], as the mini player names it. */
    val currentSession: PlaybackItemState<T>?
        get() = currentState()

    /** [currentState], as the photo cast reads it. */
    val status: PlaybackItemState<T>?
        get() = currentState()

    /** Stops the cast as the user asked: [stop] with userStop. */
    fun stopCasting() = stop(true)

    /** [currentItem], as the player screen names it. */
    fun getCurrent(): MediaItem? = currentItem()

    /** [currentItem], as the player's buttons read it. */
    val currentItem: MediaItem?
        get() = currentItem()

    /** [items], as the player's buttons read it. */
    val playlist: List<MediaItem>
        get() = items

    /** [stop]: the mini player's stop button (the user asked, so [userStop] is true). */
    fun setUpdating(userStop: Boolean) = stop(userStop)

    /** [current] = [currentState], as the cast entry reads it. */
    fun current(): PlaybackItemState<T>? = currentState()

    @get:JvmName("currentMediaValue")
    val currentMedia: MediaItem?
        get() = currentItem()

    val list: List<MediaItem>
        get() = items

    fun currentMedia(): MediaItem? = currentItem()

    fun mediaStatus(): PlaybackItemState<T>? = currentState()

    fun getPlaybackItemState(): PlaybackItemState<T>? = currentState()

    fun activeSession(): PlaybackItemState<T>? = currentState()

    companion object {
        /** A cast run ended on [item]: its run is logged (CastStats). */
        @JvmStatic
        fun onMediaStopped(item: MediaItem) = app.cast.stats.CastStats.logCast(item)
    }
}

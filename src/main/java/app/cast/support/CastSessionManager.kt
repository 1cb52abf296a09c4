/*
 * Routes media-control commands for each cast session to the backend that owns it, and relays
 * every backend report to one shared play-state listener. onSessionAdded picks the backend from
 * the runtime type of the session object and stores it under the session id. Control calls such as
 * pause or volume look that id up and do nothing when no backend is stored. Reports are passed on
 * to playStateListener, which must be assigned before any report arrives. The many extra report
 * names funnel into the same handlers, and disconnect or onSessionEnd drop stored backends.
 */
package app.cast.support

import app.cast.control.CastControl
import app.cast.control.PlayEvent
import app.cast.control.PlayStateListener
import app.cast.control.PlaybackItemState
import app.cast.control.SessionCallbacks
import app.cast.roku.RokuCaster
import app.cast.roku.RokuSession
import app.command.CastSession2
import app.command.ConnectSdkBridge
import cast.bridge.CastManager
import cast.bridge.CastSessionWrapper
import com.dalvevan.cast.universal.cast.firetv.CastFireTv
import com.dalvevan.cast.universal.cast.firetv.FireTvSession
import remote.common.media.MediaItem
import app.stream.StreamWebServer
import stats.AppUsageStats

object CastSessionManager : CastControl<Any>, SessionCallbacks {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so every
     * forwarding callback depends on it being set first; only disconnect checks for that.
     */
    lateinit var playStateListener: PlayStateListener<String, UniversalSession>
    var streamWebServer: StreamWebServer? = null

    /** [playStateListener], as CastApp sets it at start. */
    var streamServer: PlayStateListener<String, UniversalSession>
        get() = playStateListener
        set(value) {
            // Writes the same backing field, so streamServer and playStateListener always name one
            // listener.
            playStateListener = value
        }

    // Cast backend that handles each session, chosen by the session's type
    private val sessionImplMap: MutableMap<String, CastControl<String>> = hashMapOf()

    /**
     * Each callback takes the id as Any and casts it with as String, so a non-String id throws
     * ClassCastException rather than being ignored.
     */
    override fun onPlaybackState(sessionId: Any, state: PlaybackItemState.PlaybackState) {
        playStateListener.onPlaybackState(sessionId as String, state)
    }

    override fun onMediaItem(sessionId: Any, mediaItem: MediaItem?) {
        playStateListener.onMediaItem(sessionId as String, mediaItem)
    }

    override fun onCast(sessionId: Any, mediaItem: MediaItem?, isSuccess: Boolean) {
        val id = sessionId as String
        val preferenceStore = AppUsageStats.spUtils
        val prefs = preferenceStore.prefs
        // Keeps a running total of cast attempts, successful or not: a stored 4 becomes 5, and a
        // missing key reads as 0, so the first cast stores 1. The count is written before the
        // listener hears of the result.
        preferenceStore.putInt(prefs.getInt("SP_CAST_COUNT", 0) + 1, "SP_CAST_COUNT")
        playStateListener.onCast(id, mediaItem, isSuccess)
    }

    override fun castStart(sessionId: Any, mediaItem: MediaItem) {
        // An id with no stored backend, such as one never added or already ended, makes this a
        // silent no-op.
        sessionImplMap[sessionId as String]?.castStart(sessionId, mediaItem)
    }

    override fun onStateChanged(sessionId: Any, isConnected: Boolean) {
        playStateListener.onStateChanged(sessionId as String, isConnected)
    }

    override fun onSessionEnd(sessionId: Any) {
        sessionId as String
        // The backend is dropped before the listener is told, so commands sent while the listener
        // reacts already find no backend.
        if (sessionImplMap.containsKey(sessionId)) {
            sessionImplMap.remove(sessionId)
        }
        playStateListener.onSessionEnd(sessionId)
    }

    override fun onProgress(sessionId: Any, position: Long, duration: Long) {
        playStateListener.onProgress(sessionId as String, position, duration)
    }

    override fun onSessionAdded(
        sessionId: String,
        session: Any?,
        playback: PlaybackItemState.PlaybackState?,
        volume: Double,
        isMuted: Boolean
    ) {
        // The first registration for an id wins, so a later add with the same id keeps the old
        // backend even if the session type differs. A null session, or one of none of the four
        // types, stores nothing; commands for that id are then ignored, while the listener is
        // still told of the session.
        if (!sessionImplMap.containsKey(sessionId)) {
            when (session) {
                is FireTvSession -> sessionImplMap[sessionId] = CastFireTv
                is CastSessionWrapper -> sessionImplMap[sessionId] = CastManager
                is CastSession2 -> sessionImplMap[sessionId] = ConnectSdkBridge
                is RokuSession -> sessionImplMap[sessionId] = RokuCaster
            }
        }
        // The listener hears of every add, repeats included, and gets the id together with the raw
        // backend object wrapped in UniversalSession.
        playStateListener.onSessionAdded(
            sessionId,
            t = UniversalSession(sessionId, session),
            playback,
            volume,
            isMuted
        )
    }

    fun onMute(sessionId: Any, isMuted: Boolean, success: Boolean) {
        val id = sessionId as String
        // Locking on the listener object serializes this read, update and dispatch with the other
        // result handlers that lock the same object; a failed result changes nothing and
        // dispatches nothing.
        synchronized(playStateListener) {
            if (success) {
                // When the listener holds no state for this id, the lookup yields null, nothing is
                // updated, and the event is dispatched with a null state.
                val itemState = playStateListener.playbackStates[id]
                itemState?.muted = isMuted
                playStateListener.dispatch(PlayEvent.EventType.PLAY_MUTE, itemState)
            }
        }
    }

    fun onPlayResumed(sessionId: Any, success: Boolean) {
        val id = sessionId as String
        synchronized(playStateListener) {
            if (success) {
                val itemState = playStateListener.playbackStates[id]
                // A successful resume forces the stored state to PLAYING whatever it was before.
                itemState?.state = PlaybackItemState.PlaybackState.PLAYING
                playStateListener.dispatch(PlayEvent.EventType.PLAY_RESUMED, itemState)
            }
        }
    }

    fun onSeek(sessionId: Any, milliseconds: Long, success: Boolean) {
        val id = sessionId as String
        synchronized(playStateListener) {
            if (success) {
                val itemState = playStateListener.playbackStates[id]
                // Once the device reports success, the requested position, in milliseconds, is
                // stored as the current one.
                itemState?.position = milliseconds
                playStateListener.dispatch(PlayEvent.EventType.PLAY_SEEK, itemState)
            }
        }
    }

    fun onVolume(sessionId: Any, volume: Double, success: Boolean) {
        val id = sessionId as String
        synchronized(playStateListener) {
            if (success) {
                val itemState = playStateListener.playbackStates[id]
                itemState?.volume = volume
                playStateListener.dispatch(PlayEvent.EventType.PLAY_VOLUME, itemState)
            }
        }
    }

    // The names the back-ends (Roku, Fire TV, Chromecast, Connect SDK) report under; each is one
    // of the SessionCallbacks above.

    /** [onSessionAdded]: a TV session began ([peerPosition] = its volume, [isLocal] = muted). */
    fun onSessionStarted(
        sessionId: String,
        castSession: Any?,
        initialState: PlaybackItemState.PlaybackState?,
        peerPosition: Double,
        isLocal: Boolean
    ) = onSessionAdded(sessionId, castSession, initialState, peerPosition, isLocal)

    fun onSessionStart(
        sessionId: String,
        session: Any?,
        playback: PlaybackItemState.PlaybackState?,
        volume: Double,
        isMuted: Boolean
    ) = onSessionAdded(sessionId, session, playback, volume, isMuted)

    fun onSessionConnected(
        sessionId: String,
        session: Any?,
        playback: PlaybackItemState.PlaybackState?,
        volume: Double,
        isMuted: Boolean
    ) = onSessionAdded(sessionId, session, playback, volume, isMuted)

    fun registerSession(
        sessionId: String,
        session: Any?,
        playback: PlaybackItemState.PlaybackState?,
        volume: Double,
        isMuted: Boolean
    ) = onSessionAdded(sessionId, session, playback, volume, isMuted)

    /** [onSessionEnd]. */
    /** A Connect SDK close-media result (ResultDispatchListener): finished when the TV closed it. */
    fun notifyResult(sessionId: Any, success: Boolean) = onStateChanged(sessionId, success)

    /**
     * Ends the session exactly as onSessionEnd does, removing its backend.
     */
    fun onDisconnected(sessionId: Any) = onSessionEnd(sessionId)

    fun onSessionEnded(sessionId: Any) = onSessionEnd(sessionId)

    /** [onMediaItem]: the TV was asked to load the media. */
    fun onLoading(sessionId: Any, mediaItem: MediaItem?) = onMediaItem(sessionId, mediaItem)

    /** [onCast]: the TV accepted the media or not. */
    fun onMediaPlayChanged(sessionId: Any, mediaItem: MediaItem?, isSuccess: Boolean) = onCast(sessionId, mediaItem, isSuccess)

    /**
     * Every alias of onCast also raises the stored cast count, so a backend that reports one cast
     * through several of these names counts it more than once.
     */
    fun onPlayStarted(sessionId: Any, mediaItem: MediaItem?, isSuccess: Boolean) = onCast(sessionId, mediaItem, isSuccess)

    fun onCastResult(sessionId: Any, mediaItem: MediaItem?, isSuccess: Boolean) = onCast(sessionId, mediaItem, isSuccess)

    /** [onMediaItem], as the Connect SDK bridge reports a launch it sent. */
    fun onPlayStarted(sessionId: Any, mediaItem: MediaItem?) = onMediaItem(sessionId, mediaItem)

    /** [onPlaybackState]. */
    fun onPlayState(sessionId: Any, state: PlaybackItemState.PlaybackState) = onPlaybackState(sessionId, state)

    /**
     * This overload differs from onStateChanged(Any, Boolean) only in its second parameter type: a
     * PlaybackState goes to onPlaybackState, a Boolean to the connection-state callback.
     */
    fun onStateChanged(sessionId: Any, state: PlaybackItemState.PlaybackState) = onPlaybackState(sessionId, state)

    /** [onStateChanged] with the completed flag: playback ended. */
    fun onPlayFinished(sessionId: Any, completed: Boolean) = onStateChanged(sessionId, completed)

    /** [onProgress]. */
    fun onPositionChanged(sessionId: Any, position: Long, duration: Long) = onProgress(sessionId, position, duration)

    /**
     * Ends the current cast when its TV goes away: stops the shared player (userStop tells the
     * listeners whether the user asked for it) and drops every session's back-end.
     */
    fun disconnect(userStop: Boolean) {
        // The isInitialized guard lets disconnect run before any listener is assigned; in that
        // case only the backends are cleared.
        if (::playStateListener.isInitialized) playStateListener.stop(userStop)
        // After this every control command is a no-op until sessions are added again.
        sessionImplMap.clear()
    }

    /**
     * Each command below goes only to the backend stored for the id, with the same String id, and
     * is dropped when none is stored.
     */
    override fun mute(sessionId: Any, mute: Boolean) {
        sessionImplMap[sessionId as String]?.mute(sessionId, mute)
    }

    override fun pause(sessionId: Any) {
        sessionImplMap[sessionId as String]?.pause(sessionId)
    }

    override fun resume(sessionId: Any) {
        sessionImplMap[sessionId as String]?.resume(sessionId)
    }

    override fun seek(sessionId: Any, position: Long) {
        sessionImplMap[sessionId as String]?.seek(sessionId, position)
    }

    override fun stopCasting(sessionId: Any) {
        sessionImplMap[sessionId as String]?.stopCasting(sessionId)
    }

    override fun toggleMute(sessionId: Any) {
        sessionImplMap[sessionId as String]?.toggleMute(sessionId)
    }

    override fun volume(sessionId: Any, volume: Double) {
        sessionImplMap[sessionId as String]?.volume(sessionId, volume)
    }

    override fun volumeDown(sessionId: Any) {
        sessionImplMap[sessionId as String]?.volumeDown(sessionId)
    }

    override fun volumeUp(sessionId: Any) {
        sessionImplMap[sessionId as String]?.volumeUp(sessionId)
    }
}

/*
 * Bridges the app's cast control interface to the Google Cast framework through one process-wide
 * object. Assigning castContext registers sessionListener. Its start and resume events post a
 * ProcessRunnable to the main thread, and its end and failure events drop the session from
 * sessionsById and notify castListener. Each control method only posts a task with the session id
 * to the main thread, and outcomes reach castListener through the result callbacks. loadMedia
 * sends a load request for a session, and loadingItemId tells the callbacks which item is current.
 */
package cast.bridge

import app.cast.control.CastControl
import app.cast.control.PlaybackItemState
import app.cast.support.CastSessionManager
import app.cast.util.MainThreadRunner
import app.command.ReleaseTask
import app.command.VolumeDownTask
import app.dispatch.CastPlayRunnable
import app.dispatch.ControlRunnable
import app.dispatch.DispatchRunnable4
import app.dispatch.ProcessRunnable
import app.dispatch.SafeRunnable
import app.stream.LocalStreamSource
import app.stream.StreamWebServer
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.PendingResult
import remote.common.media.MediaItem
import java.util.HashMap

object CastManager : CastControl<String> {
    /**
     * Receives session, progress, load, seek, volume and resume events from this package's
     * callbacks; while it is null, the safe calls drop those events.
     */
    @JvmField
    var castListener: CastSessionManager? = null

    /** [castListener], as CastApp sets it at start. */
    var playStateListener: CastSessionManager?
        get() = castListener
        set(value) {
            // Has no storage of its own: writes land in castListener, so both names always hold
            // the same value.
            castListener = value
        }

    /** Set by CastApp once the Cast framework is up; from then on its sessions are followed. */
    var castContext: CastContext? = null
        set(value) {
            // The field is set before the listener is registered; assigning null clears it but
            // removes no listener added by an earlier assignment.
            field = value
            value?.sessionManager?.addSessionManagerListener(sessionListener, CastSession::class.java)
        }
    @JvmField
    var currentLocalStream: LocalStreamSource? = null
    @JvmField
    var loadingItemId: Long = -1L
    /**
     * Must be assigned before CastStreamUrlProvider builds a URL; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var streamWebServer: StreamWebServer
    @JvmField
    val sessionsById = HashMap<String, CastSession>()
    /** [sessionsById], as the volume tasks read it. */
    @JvmField
    val sessions = sessionsById

    /**
     * Only started and resumed (which post work) and ended, start-failed and resume-failed (which
     * remove the session) have any effect; the other events leave state untouched.
     */
    internal val sessionListener = object : SessionManagerListener<CastSession> {
        override fun onSessionEnded(castSession: CastSession, error: Int) {
            "onSessionEnded castSession=$castSession"
            removeSession(castSession)
        }

        override fun onSessionEnding(castSession: CastSession) {
            "onSessionEnding castSession=$castSession"
        }

        override fun onSessionResumeFailed(castSession: CastSession, error: Int) {
            "onSessionResumeFailed castSession=$castSession"
            removeSession(castSession)
        }

        override fun onSessionResumed(castSession: CastSession, wasSuspended: Boolean) {
            "onSessionResumed castSession=$castSession"
            MainThreadRunner.runOnMainThread(ProcessRunnable(castSession, 2))
        }

        override fun onSessionResuming(castSession: CastSession, sessionId: String) {
            "onSessionResuming castSession=$castSession"
        }

        override fun onSessionStartFailed(castSession: CastSession, error: Int) {
            "onSessionStartFailed castSession=$castSession"
            removeSession(castSession)
        }

        override fun onSessionStarted(castSession: CastSession, sessionId: String) {
            "onSessionStarted castSession=$castSession"
            MainThreadRunner.runOnMainThread(ProcessRunnable(castSession, 2))
        }

        override fun onSessionStarting(castSession: CastSession) {
            "onSessionStarting castSession=$castSession"
        }

        override fun onSessionSuspended(castSession: CastSession, reason: Int) {
            "onSessionSuspended castSession=$castSession"
        }
    }

    /**
     * An unknown session yields an empty id, in which case nothing is removed and castListener
     * hears nothing.
     */
    internal fun removeSession(session: CastSession) {
        val sessionId = sessionIdOf(session)
        if (sessionId.isNotEmpty()) {
            sessionsById.remove(sessionId)
            castListener?.onSessionEnded(sessionId)
        }
    }

    /**
     * Maps the raw player state through the table below, e.g. 3 gives PAUSE; a missing client or
     * any other value falls back to IDLE.
     */
    internal fun playbackStateOf(session: CastSession): PlaybackItemState.PlaybackState = when (session.remoteMediaClient?.playerState) {
        1 -> PlaybackItemState.PlaybackState.IDLE
        2 -> PlaybackItemState.PlaybackState.PLAYING
        3 -> PlaybackItemState.PlaybackState.PAUSE
        4 -> PlaybackItemState.PlaybackState.BUFFERING
        5 -> PlaybackItemState.PlaybackState.LOADING
        else -> PlaybackItemState.PlaybackState.IDLE
    }

    internal fun sessionIdOf(session: CastSession): String {
        for ((id, s) in sessionsById.entries) {
            if (s == session) return id
        }
        return ""
    }

    internal fun loadMedia(sessionId: String, item: MediaItem, url: String) {
        "play url=$url"
        val castSession: CastSession? = sessionsById[sessionId]
        val mediaInfo: MediaInfo = MediaInfoFactory.create(url, item)
        // A missing session, client or pending result ends the call silently, with no report to
        // castListener.
        if (castSession == null) return
        val remoteMediaClient: RemoteMediaClient = castSession.remoteMediaClient ?: return
        // Autoplay is off and playback starts at 0; LoadResultCallback calls play once the load
        // succeeds.
        val build: MediaLoadRequestData = MediaLoadRequestData.Builder().setAutoplay(false).setMediaInfo(mediaInfo).setCurrentTime(0L).build()
        val load: PendingResult<RemoteMediaClient.MediaChannelResult> = remoteMediaClient.load(build) ?: return
        load.setResultCallback(LoadResultCallback(item, castSession, sessionId))
    }

    /**
     * Like every control method below, this returns at once; the posted task runs later on the
     * main thread.
     */
    override fun castStart(sessionId: String, mediaItem: MediaItem) {
        MainThreadRunner.runOnMainThread(DispatchRunnable4(2, mediaItem, sessionId))
    }

    override fun mute(sessionId: String, muted: Boolean) {
        MainThreadRunner.runOnMainThread(MuteTask(sessionId, muted))
    }

    override fun pause(sessionId: String) {
        MainThreadRunner.runOnMainThread(ReleaseTask(sessionId, 1))
    }

    override fun resume(sessionId: String) {
        MainThreadRunner.runOnMainThread(CastPlayRunnable(sessionId, 1))
    }

    override fun seek(sessionId: String, position: Long) {
        MainThreadRunner.runOnMainThread(SeekTask(sessionId, position))
    }

    override fun stopCasting(sessionId: String) {
        MainThreadRunner.runOnMainThread(VolumeDownTask(sessionId, 1))
    }

    override fun toggleMute(sessionId: String) {
        MainThreadRunner.runOnMainThread(ToggleMuteTask(sessionId))
    }

    override fun volume(sessionId: String, volume: Double) {
        MainThreadRunner.runOnMainThread(VolumeTask(sessionId, volume))
    }

    override fun volumeDown(sessionId: String) {
        MainThreadRunner.runOnMainThread(SafeRunnable(sessionId, 1))
    }

    override fun volumeUp(sessionId: String) {
        MainThreadRunner.runOnMainThread(ControlRunnable(sessionId, 3))
    }

}

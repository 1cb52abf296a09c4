/*
 * Relays the shared cast player's events to a playback screen and starts casting a local item once
 * a device connection is ensured. The listener is registered on CastPlayerHolder.sessions in init
 * and removed in onCleared. Every event is posted to playbackState, and a PLAY_STARTED also fires
 * playStartedEvent.
 */
package app.cast.viewmodel

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cast.control.PlayEvent
import app.cast.control.PlayStateListener
import app.cast.control.PlaybackItemState
import app.cast.util.CastHelper
import device.DeviceInfo
import livedata.LiveDataUtils
import remote.common.media.local.LocalMediaItem
import app.consent.AutoConnectState
import app.cast.support.CastPlayerHolder
import app.cast.support.UniversalSession

/**
 * 视频播放 ViewModel
 */
class VideoPlayViewModel : ViewModel() {

    val playbackState = MutableLiveData<PlayEvent<UniversalSession>>()
    val playStartedEvent = MutableLiveData<Long>()
    
    private val logTag = "VideoAudioPlayViewModel"

    private val playbackListener = object : PlayStateListener.Listener<UniversalSession> {
        override fun onPlayEvent(event: PlayEvent<UniversalSession>) {
            val eventType = event.type
            Log.d(logTag, "eventType: $eventType")
            if (eventType === PlayEvent.EventType.PLAY_STARTED) {
                LiveDataUtils.postEvent(playStartedEvent)
            }
            playbackState.postValue(event)
        }
    }

    init {
        CastPlayerHolder.sessions.addListener(playbackListener)
    }

    override fun onCleared() {
        CastPlayerHolder.sessions.removeListener(playbackListener)
    }

    /**
     * Reads the shared player's state at call time instead of from playbackState, so it can be
     * queried before any event has arrived.
     */
    fun getPlaybackStream(): PlaybackItemState<UniversalSession>? {
        return CastPlayerHolder.sessions.currentState()
    }

    /** The companion's [playVideo], as the player's handlers call it on the view model. */
    fun playVideo(activity: Activity, mediaItem: LocalMediaItem, func: (() -> Any?)?) =
        Companion.playVideo(activity, mediaItem, func)

    companion object {
        fun playVideo(activity: Activity, mediaItem: LocalMediaItem, func: (() -> Any?)?) {
            // Casting waits for ensureConnected's callback; the device it passes, which may be
            // null, goes with the item and func to startCastIfPlay.
            AutoConnectState.ensureConnected(activity) { device: DeviceInfo? -> CastHelper.startCastIfPlay(mediaItem, func, device) }
        }
    }
}

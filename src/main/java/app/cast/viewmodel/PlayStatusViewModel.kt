/*
 * Mirrors the shared cast session into LiveData for the UI. Every play event is posted to
 * statusLiveData, and a PLAY_STARTED first also updates playTimeLiveData through
 * LiveDataUtils.postEvent. The view model registers itself on CastPlayerHolder.sessions at
 * creation and removes itself in onCleared. currentStatus, currentMediaItem and closeMedia all act
 * on that live shared session instead of on a cached copy.
 */
package app.cast.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cast.control.PlayEvent
import app.cast.control.PlayEvent.EventType
import app.cast.control.PlayStateListener
import app.cast.control.PlaybackItemState
import livedata.LiveDataUtils
import app.cast.support.CastPlayerHolder
import app.cast.support.UniversalSession
import remote.common.media.MediaItem

class PlayStatusViewModel : ViewModel(), PlayStateListener.Listener<UniversalSession> {

    val statusLiveData = MutableLiveData<PlayEvent<UniversalSession>>()
    val playTimeLiveData = MutableLiveData<Long>()

    init {
        CastPlayerHolder.sessions.addListener(this)
    }

    override fun onPlayEvent(event: PlayEvent<UniversalSession>) {
        if (event.type == EventType.PLAY_STARTED) {
            LiveDataUtils.postEvent(playTimeLiveData)
        }
        // All event types are posted, not only starts.
        statusLiveData.postValue(event)
    }

    override fun onCleared() {
        CastPlayerHolder.sessions.removeListener(this)
    }

    /** The media of the current session, for the web player's play button. */
    fun currentMediaItem(): MediaItem? = currentStatus()?.mediaItem

    /** The web player's stop button. */
    fun closeMedia(userStop: Boolean) = CastPlayerHolder.sessions.stop(userStop)

    fun currentStatus(): PlaybackItemState<UniversalSession>? {
        return CastPlayerHolder.sessions.currentState()
    }
}

package app.cast.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cast.control.PlayEvent
import app.cast.control.PlayEvent.EventType
import app.cast.control.PlayStateListener
import app.cast.control.PlaybackItemState
import livedata.LiveDataHelper
import app.cast.support.CastPlayerHolder
import app.cast.support.UniversalSession

/**
 * Mirrors events from the shared sessions into LiveData. The listener is removed in onCleared so
 * the sessions drop this ViewModel.
 */
class PlayStatusViewModel : ViewModel(), PlayStateListener.Listener<UniversalSession> {

    val statusLiveData = MutableLiveData<PlayEvent<UniversalSession>>()
    val playTimeLiveData = MutableLiveData<Long>()

    init {
        CastPlayerHolder.sessions.addListener(this)
    }

    override fun onPlayEvent(event: PlayEvent<UniversalSession>) {
        if (event.type == EventType.PLAY_STARTED) {
            // Play time is refreshed only when playback starts.
            LiveDataHelper.update(playTimeLiveData)
        }
        statusLiveData.postValue(event)
    }

    override fun onCleared() {
        CastPlayerHolder.sessions.removeListener(this)
    }

    fun currentStatus(): PlaybackItemState<UniversalSession>? {
        // Returns null when the sessions have no current state.
        return CastPlayerHolder.sessions.currentState()
    }
}

package livedata

import androidx.lifecycle.MutableLiveData

/**
 * The screens' event LiveData carry the time the event fired, so every post is a new value and
 * reaches the observers even when nothing else changed.
 */
object LiveDataUtils {
    @JvmStatic
    fun postEvent(event: MutableLiveData<Long>) {
        event.postValue(System.currentTimeMillis())
    }

    /** The same post under the name ConnectViewModel calls. */
    @JvmStatic
    fun update(event: MutableLiveData<Long>) = postEvent(event)
}

/*
 * Holds the image player screen's state and relays cast play events to it. The view model
 * registers playListener on CastPlayerHolder.sessions when it is created and removes it in
 * onCleared. Every play event goes to playEvents, and the first start event also fires
 * playStartSignal. rotateImage changes the stored rotation and marks the item's analytics status
 * as rotated. It then either opens the viewer at once or has HeicTranscoder produce a new item,
 * and TranscodeCallback opens that item. Every viewer launch goes through openImageViewer, which
 * hands the launch to AutoConnectState.request.
 */
package app.cast.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cast.control.PlayEvent
import app.cast.control.PlayStateListener
import app.cast.support.CastPlayerHolder
import app.cast.support.UniversalSession
import livedata.LiveDataUtils
import app.consent.AutoConnectState
import app.consent.CastAnalytics
import app.cast.support.HeicTranscoder
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import remote.common.media.local.LocalMediaItem
import remote.common.media.local.image.ImageItem

class ImagePlayViewModel : ViewModel() {
    val playEvents = MutableLiveData<PlayEvent<UniversalSession>>()
    val playStartSignal = MutableLiveData<Long>()
    var playStarted = false
    private val tag = "ImagePlayViewModel"

    /**
     * Runs on whatever thread the session reports from, so it publishes only through postValue and
     * LiveDataUtils.postEvent.
     */
    private val playListener = object : PlayStateListener.Callback<UniversalSession> {
        override fun onPlayEvent(
            event: PlayEvent<UniversalSession>
        ) {
            val eventType = event.type
            val builder = StringBuilder()
            builder.append("onPlayEvent: ")
            builder.append(eventType)
            builder.toString()
            // The signal fires once while playStarted is false. A PLAY_STATUS that arrives before
            // PLAY_STARTED counts as the start, and later events then reach only playEvents.
            // Because playStarted is a public var, another caller could clear it and re-arm the
            // signal.
            val shouldSignal = !playStarted &&
                    (eventType == PlayEvent.EventType.PLAY_STARTED || eventType == PlayEvent.EventType.PLAY_STATUS)
            if (shouldSignal) {
                playStarted = true
                LiveDataUtils.postEvent(playStartSignal)
            }
            // The event that triggers the signal is posted here too. If several posts happen
            // before the main thread runs, LiveData delivers only the last one.
            playEvents.postValue(event)
        }
    }

    /**
     * Registration here is paired with the removal in onCleared, so a cleared view model stops
     * receiving session events.
     */
    init {
        val player = CastPlayerHolder.sessions
        val listener = playListener
        player.addListener(listener)
    }

    override fun onCleared() {
        val player = CastPlayerHolder.sessions
        val listener = playListener
        player.removeListener(listener)
    }

    fun rotateImage(activity: Activity, imageItem: ImageItemWithRotation, clockwise: Boolean) {
        val rotation = imageItem.rotation
        // Adding 270 turns the rotation 90 degrees counter-clockwise without going negative. For
        // example, 0 counter-clockwise gives 270, and 270 clockwise gives 360, which % 360 brings
        // back to 0.
        val newRotation = if (clockwise) rotation + 90 else rotation + 270
        imageItem.rotation = newRotation % 360
        val mediaItem = imageItem.data
        // Holds the item's own orientation or flags, which decide together with the rotation
        // whether a transcode is needed. Item types other than the two listed count as 0.
        val flags = when (mediaItem) {
            is ImageItem -> mediaItem.orientation
            is DriveImageItem -> mediaItem.flags
            else -> 0
        }
        // When several statuses match the item id, findLast marks the last one in the map's
        // iteration order. When none match, nothing is marked.
        val castStatus = CastAnalytics.castStatusByItem.values.findLast { status
            -> status.mediaItemId == mediaItem.getId()
        }
        castStatus?.isRotate = true
        val rotation2 = imageItem.rotation
        // The item opens untouched only when both the new rotation and the flags are 0. Any other
        // combination is sent to HeicTranscoder with the new rotation.
        if (rotation2 == 0 && flags == 0) {
            openImageViewer(activity, mediaItem, 0, null)
        } else {
            HeicTranscoder
                .transcodeInBackground(rotation2, TranscodeCallback(activity), mediaItem)
        }
    }

    class TranscodeCallback(
        private val activity: Activity
    ) : HeicTranscoder.TranscodeCallback {
        override fun onTranscoded(
            item: LocalMediaItem
        ) {
            // The transcoded item opens with rotation 0 and no callback, the same as the direct
            // path in rotateImage.
            openImageViewer(activity, item, 0, null)
        }
    }

    companion object {
        @JvmStatic
        fun openImageViewer(
            activity: Activity,
            imageItem: LocalMediaItem,
            rotation: Int,
            callback: (() -> Any?)?
        ) {
            // The viewer does not start here: ViewerLaunchCallback carries the rotation, the item
            // and the optional callback, and AutoConnectState.request decides when to use it.
            val launchCallback = ViewerLaunchCallback(rotation, imageItem, callback)
            AutoConnectState.request(activity, launchCallback)
        }
    }

    class StopPlayCallback : HeicTranscoder.TranscodeCallback {
        override fun onTranscoded(
            transcoded: LocalMediaItem
        ) {
            // Casts the transcoded item directly, with no result listener.
            CastPlayerHolder.play(transcoded, null)
        }
    }

    /**
     * Pairs a media item with a rotation in degrees. rotateImage changes rotation in place and
     * stores it reduced modulo 360.
     */
    data class ImageItemWithRotation(
        val data: LocalMediaItem,
        var rotation: Int
    )
}

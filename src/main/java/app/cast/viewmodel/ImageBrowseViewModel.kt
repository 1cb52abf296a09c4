package app.cast.viewmodel

import analytics.AnalyticsLogger
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cast.control.PlayEvent
import app.cast.control.PlayStateListener
import app.cast.support.CastPlayerHolder
import app.cast.support.UniversalSession
import com.dalvevan.cast.universal.CastApp
import loader.MediaStoreLoader
import remote.common.media.local.image.ImageItem
import remote.market.analytics.AnalyticsManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The photo list: the phone's photos grouped by album (LoadImagesCoroutine fills it), and the
 * photo casts whose result is still to be reported.
 */
class ImageBrowseViewModel : ViewModel() {
    val imageRepository = MediaStoreLoader(CastApp.getInstance())
    var categorizedList: CategorizedList<ImageItem>? = null

    /** [categorizedList], as the photo cast reads it. */
    val categorizedImages: CategorizedList<ImageItem>?
        get() = categorizedList
    val categorizedLiveData = MutableLiveData<CategorizedList<ImageItem>>()

    /** Photo casts waiting for their result, oldest first: "cast_item" and "photo_count". */
    val castHistory = CopyOnWriteArrayList<HashMap<String, Any>>()

    private val playbackListener = object : PlayStateListener.Listener<UniversalSession> {
        override fun onPlayEvent(event: PlayEvent<UniversalSession>) {
            val type = event.type
            if (type != PlayEvent.EventType.PLAY_STARTED && type != PlayEvent.EventType.PLAY_ERROR &&
                type != PlayEvent.EventType.TRANSCODE_FAILED
            ) return
            // Only the oldest record is checked, as on the audio list.
            val record = castHistory.firstOrNull() ?: return
            val item = event.state?.mediaItem ?: return
            if (item.id != (record["cast_item"] as ImageItem).id) return
            val bundle = bundleOf(
                "cast_status" to if (type == PlayEvent.EventType.PLAY_STARTED) "success" else "failed",
                "photo_count" to record["photo_count"]
            )
            AnalyticsManager.logEvent("start_cast_photo", bundle)
            AnalyticsLogger.log(bundle, "start_cast_photo")
            castHistory.remove(record)
        }
    }

    init {
        CastPlayerHolder.sessions.addListener(playbackListener)
    }

    override fun onCleared() {
        CastPlayerHolder.sessions.removeListener(playbackListener)
    }
}

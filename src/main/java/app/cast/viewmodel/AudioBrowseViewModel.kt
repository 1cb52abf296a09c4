/*
 * Backs an audio browsing screen: it holds the loaded audio list, filters it, deletes from it and
 * reports the outcome of audio casts. audioItems keeps the full list, and audioItemsLiveData
 * carries whatever the screen should show, so filtering and deleting post new lists without
 * reloading. playbackListener is registered on the shared cast session in init. It logs
 * start_cast_audio for the oldest queued record once a start or a failure for that record's item
 * arrives. init and onCleared add and remove the same two listeners on shared holders, so they
 * must stay paired.
 */
package app.cast.viewmodel

import ad.AdManager
import analytics.AnalyticsLogger
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bundle.BundleFactory
import com.dalvevan.cast.universal.CastApp
import app.cast.control.PlayEvent
import app.cast.control.PlayEvent.EventType
import app.cast.control.PlayStateListener
import loader.AudioLoader
import app.cast.support.CastPlayerHolder
import app.cast.support.MediaCheckTask as MediaItemMapper
import app.cast.support.UniversalSession
import remote.common.media.local.LocalMediaItem
import remote.common.media.local.audio.AudioItem
import remote.market.analytics.AnalyticsManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

class AudioBrowseViewModel : ViewModel() {
    /**
     * Its mapper is set in init, and the loadAudios extension drives the loading through it.
     */
    val castManager = AudioLoader(CastApp.getInstance())
    val positionLiveData = MutableLiveData<Int>()
    val audioItemsLiveData = MutableLiveData<List<AudioItem>>()
    /**
     * This is the full, unfiltered list, set by LoadAudiosCallback. It stays null until then, and
     * while it is null filterAudios returns without posting anything.
     */
    var audioItems: ArrayList<AudioItem>? = null
    // pending audio casts, each reported once its play result arrives
    val castRecords = CopyOnWriteArrayList<HashMap<String, Any>>()
    private val audioBrowseCallback = AudioBrowseCallback()

    val playbackListener = object : PlayStateListener.Listener<UniversalSession> {
        override fun onPlayEvent(event: PlayEvent<UniversalSession>) {
            val type = event.type
            if (type == EventType.PLAY_STARTED || type == EventType.PLAY_ERROR
                    || type == EventType.TRANSCODE_FAILED) {
                val isSuccess = type == EventType.PLAY_STARTED
                // Only the oldest record is compared, so an event for a different item leaves
                // every record queued.
                val castObj = if (castRecords.size > 0) castRecords[0] else null
                if (castObj != null) {
                    val item = event.state?.item
                    // Each record must hold a LocalMediaItem under cast_item; otherwise this cast
                    // throws.
                    if (item != null && item.getId() == (castObj["cast_item"] as LocalMediaItem).getId()) {
                        // PLAY_ERROR and TRANSCODE_FAILED both report failed.
                        val castStatus = if (isSuccess) "success" else "failed"
                        val p = BundleFactory.create(Pair("cast_status", castStatus),
                            Pair("audio_count", castObj["audio_count"])
                        )
                        AnalyticsManager.logEvent("start_cast_audio", p)
                        AnalyticsLogger.log(p, "start_cast_audio")
                        castRecords.remove(castObj)
                    }
                }
            }
        }
    }

    init {
        CastPlayerHolder.sessions.addListener(playbackListener)
        castManager.mapper = MediaItemMapper(1)
        // This sets a comparator on AudioItem itself, which affects every user of it and not only
        // this view model.
        AudioItem.sortComparator = AudioTitleComparator()
        AdManager.addListener(audioBrowseCallback)
    }

    override fun onCleared() {
        CastPlayerHolder.sessions.removeListener(playbackListener)
        AdManager.removeListener(audioBrowseCallback)
    }

    /**
     * Shows the audio files whose title holds every typed character in order (case ignored); an
     * empty keyword shows them all.
     */
    fun filterAudios(keyword: String) {
        val all = audioItems ?: return
        // For keyword "ab" the pattern is .*\Qa\E.*\Qb\E.*, so it matches "Cab Band". Quoting each
        // character makes a typed "." or "(" match literally. An empty keyword gives .*.*, which
        // matches every title.
        val pattern = Pattern.compile(keyword.map { Pattern.quote(it.toString()) }.joinToString(".*", ".*", ".*"), Pattern.CASE_INSENSITIVE)
        // A null title is matched as "", so such items show only when the keyword is empty.
        audioItemsLiveData.postValue(all.filter { pattern.matcher(it.title ?: "").matches() })
    }

    /** Deletes the files from the phone and shows the list without them; [items] ends up empty. */
    fun deleteAudios(items: MutableList<AudioItem>) {
        val resolver = CastApp.getInstance().contentResolver
        for (item in items) {
            resolver.delete(item.uri, null, null)
        }
        audioItems?.removeAll(items.toSet())
        items.clear()
        // A copy of the full list is posted, so any filter applied earlier is dropped from the
        // view.
        audioItems?.let { audioItemsLiveData.postValue(ArrayList(it)) }
    }

    class AudioBrowseCallback : AdManager.AdStateListener
}

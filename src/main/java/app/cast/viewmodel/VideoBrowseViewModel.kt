/*
 * Holds the video browsing screen's state: the grouped local videos that VideosLoadCallback fills,
 * and a queue of pending cast requests that is checked against player events. Each entry in
 * castItems is a map with the item under "cast_item" and a count under "video_count". When the
 * player reports a start, an error or a transcode failure for the first entry's item, start-cast
 * analytics are logged and that entry is dropped. Listeners are added in init and removed in
 * onCleared, which also deletes the stored category lists.
 */
package app.cast.viewmodel

import ad.AdManager
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bundle.BundleFactory
import com.dalvevan.cast.universal.CastApp
import device.connect.DeviceEntry
import app.cast.control.PlayEvent
import app.cast.control.PlayStateListener
import device.ConnectionState
import app.devices.DeviceManager as DeviceDiscovery
import app.codec.TranscodedVideoFilter as VideoMapper
import app.media.SortOrderComparator
import device.DeviceType
import remote.common.media.MediaItem
import remote.common.media.local.video.VideoItem
import remote.market.analytics.AnalyticsManager
import app.responses.RokuMediaService as RokuService
import app.consent.DriveStateStore
import app.cast.support.CastPlayerHolder
import app.cast.support.UniversalSession
import analytics.AnalyticsLogger
import loader.VideoLoader
import java.util.Collections
import java.util.HashMap

/**
 * 视频浏览 ViewModel
 */
class VideoBrowseViewModel : ViewModel() {

    val videoGroupsData = MutableLiveData<CategorizedList<VideoItem>>()
    var videoGroups: CategorizedList<VideoItem>? = null
    val castManager: VideoLoader = VideoLoader(CastApp.getInstance())
    val progressData = MutableLiveData<Long>()
    /**
     * The playback callback only checks the entry at index 0, so requests are matched in the order
     * they were added.
     */
    val castItems: MutableList<HashMap<String, Any>> = Collections.synchronizedList(ArrayList())
    /**
     * Stays true until the first matched play result, so start_cast_video_success or
     * start_cast_video_failed is logged at most once per view model, while start_cast_video is
     * logged for every match.
     */
    private var pendingCastStart = true

    class CastStateListener : AdManager.AdStateListener

    private val castStateListener = CastStateListener()

    private val playbackCallback = object : PlayStateListener.Listener<UniversalSession> {
        override fun onPlayEvent(event: PlayEvent<UniversalSession>) {
            val eventType = event.type
            // Only these three events settle a cast attempt; every other event type is ignored.
            if (eventType === PlayEvent.EventType.PLAY_STARTED || eventType === PlayEvent.EventType.PLAY_ERROR || eventType === PlayEvent.EventType.TRANSCODE_FAILED) {
                val success = eventType === PlayEvent.EventType.PLAY_STARTED
                var castItem: HashMap<String, Any>? = null
                // With no pending entry, castItem stays null and the whole matching block below is
                // skipped.
                if (castItems.size > 0) {
                    castItem = castItems[0]
                }
                val playItem = event.item
                if (playItem?.mediaItem is VideoItem && castItem != null && playItem != null) {
                    val mediaItem = playItem.mediaItem
                    // Matches by id against the head entry only; an event for any other item
                    // leaves castItems unchanged.
                    if (mediaItem != null && mediaItem.id == (castItem["cast_item"] as MediaItem).id) {
                        // The analytics are logged, then the entry is removed.
                        run {
                            // The first connected device, or null when none is connected, in which
                            // case the non-Roku branch below logs an empty bundle.
                            val device = DeviceDiscovery.getDevices(ConnectionState.CONNECTED).getOrNull(0)
                            if (pendingCastStart) {
                                pendingCastStart = false
                                if (device?.type === DeviceType.ROKU) {
                                    val service = (device?.entry as? DeviceEntry)?.device?.getService() as? RokuService
                                    // Empty when the device's service is not a RokuService.
                                    val softwareVersionName = service?.getSoftwareVersion() ?: ""
                                    val eventName = if (success) "start_cast_video_success" else "start_cast_video_failed"
                                    val rokuVersionBundle = BundleFactory.create("roku_version" to softwareVersionName)
                                    AnalyticsManager.logEvent(eventName, rokuVersionBundle)
                                    AnalyticsLogger.instance.log(rokuVersionBundle, eventName)
                                } else {
                                    val eventName = if (success) "start_cast_video_success" else "start_cast_video_failed"
                                    val emptyBundle = Bundle()
                                    AnalyticsManager.logEvent(eventName, emptyBundle)
                                    AnalyticsLogger.instance.log(emptyBundle, eventName)
                                }
                            }
                            val status = if (success) "success" else "failed"
                            // Example: a started cast whose entry holds video_count 3 logs
                            // cast_status "success" with video_count 3.
                            val startCastVideoBundle = BundleFactory.create("cast_status" to status, "video_count" to castItem["video_count"])
                            AnalyticsManager.logEvent("start_cast_video", startCastVideoBundle)
                            AnalyticsLogger.instance.log(startCastVideoBundle, "start_cast_video")
                        }
                        // Removed only after logging and only on a match, so each entry is
                        // reported once.
                        castItems.remove(castItem)
                    }
                }
            }
        }
    }

    init {
        CastPlayerHolder.sessions.addListener(playbackCallback)
        castManager.mapper = VideoMapper(2)
        // Set on the VideoItem type itself, so this sort order applies beyond this view model.
        VideoItem.sortComparator = SortOrderComparator(1)
        AdManager.addListener(castStateListener)
    }

    override fun onCleared() {
        CastPlayerHolder.sessions.removeListener(playbackCallback)
        AdManager.removeListener(castStateListener)
        // 清理 DriveStateStore
        videoGroups?.let { articleGroups ->
            for (category in articleGroups.getCategoryNames()) {
                // Deletes the lists VideosLoadCallback stored under the same "video-<category>"
                // keys, one for each category of the last load.
                DriveStateStore.removeValue("video-$category")
            }
        }
    }
}

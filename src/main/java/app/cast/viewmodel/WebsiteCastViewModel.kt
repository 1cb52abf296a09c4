/*
 * Turns web page results into castable video items and reports how website casts turn out.
 * ExtractorClient results arrive in onResult, which filters and ranks them, wraps each one as a
 * WebsiteMediaItem, stores them in websiteItems and posts a copy to websiteItemsLiveData.
 * playbackListener, registered on the shared session, logs analytics when a website item starts or
 * fails and forwards every play event to statusLiveData. The static startWebsiteCast stops a
 * non-website item first, updates the CastStats counters and then plays the new item.
 */
package app.cast.viewmodel

import analytics.AnalyticsLogger
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bundle.BundleFactory
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.urlextractor.ExtractorClient
import device.connect.DeviceEntry
import app.cast.control.PlayEvent
import app.cast.control.PlayEvent.EventType
import app.cast.control.PlayStateListener
import app.cast.control.PlaybackItemState.PlaybackState
import device.ConnectionState
import app.devices.DeviceManager
import device.DeviceType
import livedata.LiveDataUtils as LiveDataHelper
import parse.ParsedResult
import parse.ParsedResultListener
import app.cast.support.CastPlayerHolder
import app.cast.support.UniversalSession
import remote.common.media.web.WebsiteMediaItem
import remote.market.analytics.AnalyticsManager
import app.device.connect.DeviceComparator
import app.responses.RokuMediaService as RokuService
import sources.ParseSource
import app.cast.stats.CastStats
import kotlin.math.min

class WebsiteCastViewModel : ViewModel() {

    val extractorClient: ExtractorClient

    val statusLiveData = MutableLiveData<PlayEvent<UniversalSession>>()
    val playTimeLiveData = MutableLiveData<Long>()

    /**
     * This runs for every session event, but analytics are logged only for starts and errors whose
     * item is a WebsiteMediaItem.
     */
    val playbackListener = object : PlayStateListener.Listener<UniversalSession> {
        override fun onPlayEvent(event: PlayEvent<UniversalSession>) {
            val type = event.type
            if (type == EventType.PLAY_STARTED || type == EventType.PLAY_ERROR) {
                // This is 1 for PLAY_STARTED and 0 for PLAY_ERROR.
                val isStart: Int = 1.takeIf { type == EventType.PLAY_STARTED } ?: 0
                val state = event.state
                if (state != null) {
                    val mediaItem = state.item
                    if (mediaItem != null) {
                        if (mediaItem is WebsiteMediaItem) {
                            // For example, a live stream that fails to start reports failed_live.
                            val castStatus = if (isStart != 0) {
                                if (mediaItem.isLive) {
                                    "success_live"
                                } else {
                                    "success_video"
                                }
                            } else if (mediaItem.isLive) {
                                "failed_live"
                            } else {
                                "failed_video"
                            }
                            // the first connected device decides the reported source
                            val deviceSource = DeviceManager.getDevices(ConnectionState.CONNECTED).getOrNull(0)?.run {
                                when (deviceType) {
                                    DeviceType.SAMSUNG_TIZEN -> "samsung"
                                    DeviceType.ROKU -> {
                                        // roku_version is empty unless data is a DeviceEntry whose
                                        // service is a RokuService. Roku casts also log this extra
                                        // event, in addition to cast_web_url.
                                        val rokuService = (data as? DeviceEntry)?.device?.getService() as? RokuService
                                        val v = rokuService?.getSoftwareVersion() ?: ""

                                        val eventName = if (isStart != 0) "start_cast_url_success" else "start_cast_url_failed"
                                        with(Pair("roku_version", v)) {
                                            val params = BundleFactory.create(this)
                                            AnalyticsManager.logEvent(eventName, params)
                                            AnalyticsLogger.log(params, eventName)
                                        }
                                        "roku"
                                    }
                                    DeviceType.SAMSUNG_LEGACY -> "Samsung_Smart"
                                    DeviceType.LG_WEBOS -> "lg"
                                    DeviceType.LG_NetCAST -> "lg_netcast"
                                    DeviceType.AMAZON -> "firetv"
                                    DeviceType.CHROMECAST -> "chromecast"
                                    DeviceType.DLNA -> "dlna"
                                    else -> ""
                                }
                            } ?: ""
                            // The same bundle goes to both analytics sinks under the name
                            // cast_web_url.
                            val extra = BundleFactory.create(Pair(
                                "cast_status", castStatus),
                                Pair("device_source", deviceSource)
                            )

                            AnalyticsManager.logEvent("cast_web_url", extra)
                            AnalyticsLogger.log(extra, "cast_web_url")
                        }
                    }
                }
            }
            // This happens for a start of any item type, not just website items.
            if (type == EventType.PLAY_STARTED) {
                LiveDataHelper.update(playTimeLiveData)
            }
            statusLiveData.postValue(event)
        }
    }

    // website items
    val websiteItems = ArrayList<WebsiteMediaItem>()

    /**
     * Observers receive copies from copyWebsiteItems, never websiteItems itself.
     */
    val websiteItemsLiveData = MutableLiveData<List<WebsiteMediaItem>>()

    init {
        CastPlayerHolder.sessions.addListener(playbackListener)
        extractorClient = ExtractorClient(CastApp.getInstance(), object : ParsedResultListener {
            override fun onResult(
                success: Boolean,
                resultList: List<ParsedResult>,
                source: ParseSource?
            ) {
                // The list is cleared before success is checked, so a failed parse posts an empty
                // list in place of the earlier results.
                websiteItems.clear()
                if (success) {
                    val ip = if (source == ParseSource.Youtube || source == ParseSource.Vimeo) {
                        // keep only mp4 or streamable results, at most two after sorting
                        val supportedTypeItems = ArrayList<ParsedResult>()
                        resultList.forEach { item ->
                            if (item.format == "mp4" || item.isStream) {
                                supportedTypeItems.add(item)
                            }
                        }
                        supportedTypeItems.toMutableList().let {
                            // the best quality first
                            it.sortWith(compareByDescending { result -> result.score })
                            // With scores 3, 9 and 7, sorting gives 9, 7, 3 and the list keeps 9
                            // and 7. One result is kept alone, and no results give an empty list.
                            it.subList(0, min(2, it.size))
                        }
                    } else {
                        // drop results with a known size below 1 MB
                        val all = resultList.toMutableList()
                        // An unknown size of 0 is kept. A 500 KB result (512000 bytes) is dropped,
                        // and one of exactly 1048576 bytes stays.
                        val abnormalAds = all.filter { it.size > 0 && it.size < 1024 * 1024L }
                        all.removeAll(abnormalAds)

                        // sort
                        val dc = DeviceComparator(1)
                        // The order comes entirely from DeviceComparator(1), whose result is cast
                        // to Int.
                        all.sortWith { a, b -> dc.invoke(a, b) as Int }
                        all
                    }.map {
                        // Each ParsedResult field is copied across, and the last argument is an
                        // empty map.
                        WebsiteMediaItem(
                            it.id, it.url, it.title, it.size, it.mimeType,
                            it.duration, it.width, it.height, it.quality,
                            it.format, it.pageUrl, it.thumbnail, it.isStream,
                            it.isLive, emptyMap()
                        )
                    }
                    websiteItems.addAll(ip)
                }
                // This is posted after both success and failure, so the screen always gets the
                // current list.
                websiteItemsLiveData.postValue(copyWebsiteItems())
            }
        })
    }

    override fun onCleared() {
        CastPlayerHolder.sessions.removeListener(playbackListener)
    }

    /**
     * Returns a new list each time, so callers can change it without touching websiteItems.
     */
    fun copyWebsiteItems(): ArrayList<WebsiteMediaItem> {
        val copy = ArrayList<WebsiteMediaItem>()
        if (!websiteItems.isEmpty()) {
            copy.addAll(websiteItems)
        }
        return copy
    }

    companion object {

        @JvmStatic
        fun startWebsiteCast(mediaItem: WebsiteMediaItem, castCallback: (() -> Unit)?) {
            val s = CastPlayerHolder.sessions
            // These are read before any stop below, so the count check sees the state from before
            // this cast.
            val previousState = s.currentState()?.playbackState
            val lastItem = s.currentItem()
            // A previous website item is not stopped here.
            if (lastItem != null && lastItem !is WebsiteMediaItem) {
                // non-website to website to replace
                CastStats.reportItem(lastItem)
                s.stop(true)
            }

            // consecutive website casts are counted, anything else starts a new count
            if (previousState == PlaybackState.IDLE || lastItem == null || lastItem !is WebsiteMediaItem) {
                // reset
                CastStats.castCount = 1
                CastStats.castStartTime = System.currentTimeMillis()

            } else {
                CastStats.castCount++
            }

            CastPlayerHolder.play(mediaItem, castCallback)
        }
    }
}

/*
 * Backs the main screen by turning app-wide callbacks into LiveData: device connection changes,
 * remote config fetches and native ad refreshes. It also logs analytics for each cast start or
 * failure. init registers four listeners, for devices, config, play sessions and ads, and
 * onCleared removes the same four. init also requests the first home native ad. The pending
 * refresh is kept in nativeAdJob so that cancelNativeAdTimer can stop it.
 */
package app.cast.viewmodel

import ad.AdManager
import ad.NativeAdManager
import app.ui2.SwitchAction
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cast.control.PlayEvent
import app.cast.control.PlayStateListener
import app.cast.support.CastPlayerHolder
import app.cast.support.UniversalSession
import app.devices.DeviceManager
import app.responses.RokuMediaService
import device.DeviceEvent2
import device.DeviceEventListener
import device.ConnectionState as DeviceStatus
import device.DeviceInfo as UniversalDeviceInfo
import device.connect.DeviceEntry as ConnectSdkDeviceInfo
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import livedata.LiveDataUtils
import device.DeviceType
import remote.common.media.local.audio.AudioItem
import remote.common.media.local.image.ImageItem
import remote.common.media.local.video.VideoItem
import remote.market.analytics.AnalyticsManager
import remote.market.config.ConfigManager
import remote.market.config.OnFetchResultListener
import stats.AppUsageStats
import analytics.AnalyticsLogger

class MainViewModel : ViewModel(), AdManager.AdStateListener {
    val castStartTime = MutableLiveData<Long>()
    val deviceStatus = MutableLiveData<DeviceStatus>()
    val disconnectTime = MutableLiveData<Long>()
    val nativeAd = MutableLiveData<NativeAd>()
    /**
     * Holds the pending delayed ad reload. It is null when no reload is pending or after
     * cancelNativeAdTimer.
     */
    var nativeAdJob: Job? = null
    val resetEvent = MutableLiveData<Unit>()
    /**
     * The scope runs on the main thread with a SupervisorJob, so one failed child coroutine does
     * not cancel the others.
     */
    val scope: CoroutineScope
    private val tag = "MainViewModel"
    val timerEvent = MutableLiveData<Long>()

    private val deviceListener = object : DeviceEventListener {
        override fun onDeviceEvent(event: DeviceEvent2) {
            // Event types are compared by ordinal, so reordering that enum changes which branch
            // runs. Ordinal 1 carries a DeviceStatus in value; ordinal 3 only signals
            // disconnectTime.
            val statusType = event.type.ordinal
            if (statusType != 1) {
                if (statusType == 3) {
                    LiveDataUtils.postEvent(disconnectTime)
                }
                return
            }
            // The cast assumes that type-1 events always carry a DeviceStatus. A value of any
            // other type throws a ClassCastException here.
            val newStatus = event.value as DeviceStatus
            deviceStatus.postValue(newStatus)
            if (newStatus == DeviceStatus.CONNECTED) {
                // For CONNECTED events, extra must be a UniversalDeviceInfo, or this cast throws.
                val deviceInfo = event.extra as UniversalDeviceInfo
            }
        }
    }

    private val fetchListener = object : OnFetchResultListener {
        // Only a successful config fetch posts timerEvent; a failed fetch is ignored.
        override fun onFetchResult(success: Boolean) {
            if (success) {
                LiveDataUtils.postEvent(timerEvent)
            }
        }
    }

    private val playListener = PlayEventAnalyticsListener()

    init {
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        DeviceManager.listeners.add(deviceListener)
        ConfigManager.registerOnFetchResultListener(fetchListener)
        CastPlayerHolder.sessions.addListener(playListener)
        AdManager.addListener(this)
        // The home screen's first native ad; each one loaded starts the 30 s refresh (SwitchAction 4).
        NativeAdManager.loadAd(NativeAdManager.Scene.HOME, SwitchAction(this, 4)) {}
    }

    override fun onCleared() {
        DeviceManager.listeners.remove(deviceListener)
        ConfigManager.unregisterOnFetchResultListener(fetchListener)
        CastPlayerHolder.sessions.removeListener(playListener)
        AdManager.removeListener(this)
    }

    /**
     * This also works when no job exists or the job has already finished. In that case it only
     * clears the field.
     */
    fun cancelNativeAdTimer() {
        val job = nativeAdJob
        if (job != null && job.isActive) {
            job.cancel(null)
        }
        nativeAdJob = null
    }

    /**
     * Logs analytics for PLAY_STARTED, counted as a success, and PLAY_ERROR, counted as a failure.
     * Every other event type returns at once.
     */
    class PlayEventAnalyticsListener : PlayStateListener.Callback<UniversalSession> {
        override fun onPlayEvent(
            event: PlayEvent<UniversalSession>
        ) {
            val eventType = PlayEvent.EventType.PLAY_STARTED
            val type = event.type
            val isHandled = type == eventType || type == PlayEvent.EventType.PLAY_ERROR
            if (!isHandled) {
                return
            }
            // Uses the first device reported as CONNECTED. With none, the type and name fall back
            // to "NONE", so source becomes "NONE,NONE".
            val deviceInfo =
                DeviceManager.devicesWithStatus(DeviceStatus.CONNECTED).firstOrNull() as UniversalDeviceInfo?
            var mediaType = "NONE"
            val deviceType: Any = deviceInfo?.type ?: "NONE"
            val deviceName = deviceInfo?.name ?: "NONE"
            val source = "$deviceType,$deviceName"
            val success = type == eventType
            // The item is read from the session when the event arrives, not taken from the event.
            val item = CastPlayerHolder.sessions.currentItem()
            val isImage = item is ImageItem
            if (isImage) {
                val fileName = (item as ImageItem).fileName
                // Takes the text after the last dot and upper-cases it, so "clip.heic" gives
                // "HEIC". A name with no dot is used whole, so "photo" gives "PHOTO".
                val format = fileName.substringAfterLast(".", fileName).uppercase()
                // Photo events go only to AppUsageStats, while video and audio events go to
                // AnalyticsManager and AnalyticsLogger. The format is stored under cast_format on
                // success and under failed_format on failure.
                AppUsageStats.logEvent(
                    "cast_photo_switch",
                    if (success) bundleOf(Pair("cast_format", format)) else bundleOf(Pair("failed_format", format))
                )
                if (success) {
                    AppUsageStats.logEvent("start_cast_photo_success", bundleOf(Pair("cast_format", format)))
                } else {
                    AppUsageStats.logEvent("start_cast_photo_success", bundleOf(Pair("failed_format", format)))
                }
            } else if (item is VideoItem) {
                val fileName = item.fileName
                val format = fileName.substringAfterLast(".", fileName).uppercase()
                // Integer division by 1000 drops the remainder, so a duration of 61500 is logged
                // as 61.
                val bundle = if (success) {
                    bundleOf(
                        Pair("video_duration", item.duration / 1000),
                        Pair("cast_format", format)
                    )
                } else {
                    // Only the failure bundle adds the device source and the codec fields.
                    bundleOf(
                        Pair("video_duration", item.duration / 1000),
                        Pair("failed_format", format),
                        Pair("failed_source", source),
                        Pair("failed_video_codec", item.videoCodec),
                        Pair("failed_audio_codec", item.audioCodec)
                    )
                }
                // The same bundle goes to both loggers under the same event name.
                AnalyticsManager.logEvent("cast_video_switch", bundle)
                AnalyticsLogger.log(bundle, "cast_video_switch")
            } else if (item is AudioItem) {
                val fileName = item.fileName
                val format = fileName.substringAfterLast(".", fileName).uppercase()
                val bundle = if (success) {
                    bundleOf(
                        Pair("audio_duration", item.duration / 1000),
                        Pair("cast_format", format)
                    )
                } else {
                    bundleOf(
                        Pair("audio_duration", item.duration / 1000),
                        Pair("failed_format", format),
                        Pair("failed_source", source),
                        Pair("failed_audio_codec", item.audioCodec)
                    )
                }
                AnalyticsManager.logEvent("cast_audio_switch", bundle)
                AnalyticsLogger.log(bundle, "cast_audio_switch")
            }
            // Roku connections get an extra event. It is logged only when the connected device's
            // service is a RokuMediaService.
            var rokuService: RokuMediaService? = null
            if (deviceInfo != null && deviceInfo.type == DeviceType.ROKU) {
                val eventName = if (success) "cast_roku_success" else "cast_roku_failed"
                val service = (deviceInfo.sdkInfo as ConnectSdkDeviceInfo).device.getService()
                if (service is RokuMediaService) {
                    rokuService = service
                }
                if (rokuService != null) {
                    val properties = rokuService.properties
                    val softwareVersion = properties["software-version"] ?: "None"
                    val modelNumber = properties["model-number"] ?: "None"
                    val vendorName = properties["vendor-name"] ?: "None"
                    val modelName = properties["model-name"] ?: "None"
                    // Missing properties show as "None". For example, a device with no properties
                    // gives "None_None_None_None".
                    val rokuInfo = "${softwareVersion}_${modelNumber}_${vendorName}_$modelName"
                    // mediaType stays "NONE" when the current item is not a photo, video or audio
                    // item.
                    if (isImage) {
                        mediaType = "photo"
                    } else if (item is VideoItem) {
                        mediaType = "video"
                    } else if (item is AudioItem) {
                        mediaType = "audio"
                    }
                    val bundle = bundleOf(Pair("cast_type", mediaType), Pair("roku_info", rokuInfo))
                    AnalyticsManager.logEvent(eventName, bundle)
                    AnalyticsLogger.log(bundle, eventName)
                }
            }
        }
    }
}

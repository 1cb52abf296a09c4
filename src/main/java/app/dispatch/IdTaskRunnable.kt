package app.dispatch

import callbacks.ResponseCallback
import app.command.ConnectSdkBridge
import casting.LooperCallback
import casting.LooperListener
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.m2_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.z2_2
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.urlextractor.M3U8LooperHelper
import com.inmobi.media.S0_2
import com.inmobi.media.ec_2
import com.inmobi.media.we
import app.devices.DeviceManager
import extractor.M3U8Looper
import kotlin.jvm.internal.Ref
import mediasource.MediaEventDispatcher
import mediasource.MediaLoadInfo
import device.ConnectionState as ConnectState
import org.json.JSONException
import playback.PeriodInfo
import remote.common.media.MediaItem
import remote.common.media.local.LocalMediaItem
import remote.common.media.local.image.ImageItem
import remote.common.media.web.WebMediaItem
import remote.common.media.web.WebsiteMediaItem
import remotecontrol.RemoteHttpClient
import server.StreamRegistry
import app.responses.SonyServiceBase
import services.WebOsMediaPlayer
import tasks.TextReceiver

/**
 * opcode picks the action, and first and second are cast to that action's types, so a mismatch
 * throws ClassCastException when run.
 */
class IdTaskRunnable(
    val opcode: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    /**
     * periodInfo is not kept; this builds opcode 2, which does nothing.
     */
    constructor(listenerEntry: MediaEventDispatcher.ListenerEntry, loadInfo: MediaLoadInfo, periodInfo: PeriodInfo) :
        this(2, listenerEntry, loadInfo)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            0 -> S0_2.b(
                this.first as S0_2,
                this@IdTaskRunnable.second as ec_2
            )
            1 -> we.b(
                this.first as we,
                this@IdTaskRunnable.second as Map<*, *>?
            )
            2 -> {
                // no work is bound to this event
            }
            3 -> run {
                val item = first as MediaItem?
                if (item !== ConnectSdkBridge.currentItem) {
                    ConnectSdkBridge.currentItem = item
                    ConnectSdkBridge.attemptCount = 0
                }
                val uuid = second as String
                val connectedSession = ConnectSdkBridge.sessions[uuid]
                // An unknown session uuid makes this a no-op.
                if (connectedSession != null) {
                    val mediaPlayer = connectedSession.mediaPlayer
                    // Image items never set the DLNA flag.
                    if (mediaPlayer is SonyServiceBase && item !is ImageItem && item !is DriveImageItem) {
                        ConnectSdkBridge.dlnaVideoCast = true
                    }
                    if (item is WebsiteMediaItem) {
                        val websiteMediaItem = item
                        if (websiteMediaItem.needsExtraction) {
                            // Captures the looper being replaced so the callback can still reach
                            // it.
                            val objectRef = Ref.ObjectRef<M3U8Looper?>()
                            objectRef.element = ConnectSdkBridge.m3u8Looper
                            val extractor = M3U8LooperHelper.newLooper(
                                CastApp.instance(),
                                websiteMediaItem.url,
                                websiteMediaItem.headers,
                                LooperListener()
                            )
                            ConnectSdkBridge.m3u8Looper = extractor
                            // When newLooper returns null, nothing is played from this branch.
                            extractor?.start(LooperCallback(uuid, item, objectRef))
                        } else {
                            val connectedDevice =
                                DeviceManager.getDevices(ConnectState.CONNECTED).getOrNull(0)
                            val deviceType =
                                connectedDevice?.type
                            val mappedType =
                                if (deviceType == null) -1 else ConnectSdkBridge.TypeMapping.switchMap[deviceType.ordinal]
                            val url: String
                            url = when (mappedType) {
                                1, 2, 3, 4, 5 -> {
                                    val mediaItem = item as WebMediaItem
                                    var extension = StreamRegistry.getExtension(mediaItem.uri())
                                    // Only a 3- or 4-character extension is kept: "mp4" or "m3u8"
                                    // stays, "ts" falls back to the item's own.
                                    if (extension.length == 0 || extension.length < 3 || extension.length > 4) {
                                        extension = mediaItem.extension()
                                    }
                                    // The remote URI is served through the local web server at
                                    // baseUrl/key.
                                    val remoteUrl = StreamRegistry.register(
                                        StreamRegistry.Resource(
                                            mediaItem.uri(),
                                            StreamRegistry.SourceType.remoteUrL,
                                            StreamRegistry.TargetType.CHROMECAST,
                                            ""
                                        ),
                                        extension
                                    )
                                    "${ConnectSdkBridge.streamWebServer.getBaseUrl(CastApp.instance())}/$remoteUrl"
                                }
                                else -> websiteMediaItem.url
                            }
                            ConnectSdkBridge.playMedia(uuid, item, url)
                        }
                    } else {
                        // Any item that is not a WebsiteMediaItem must be a LocalMediaItem here,
                        // or the cast throws.
                        val localMediaItem = item as LocalMediaItem
                        val name = localMediaItem.name()
                        val path =
                            if (localMediaItem.isCached) localMediaItem.cachedPath else localMediaItem.uri()
                        val sourceType = StreamRegistry.SourceType.localPath
                        val targetType: StreamRegistry.TargetType =
                            when (mediaPlayer) {
                                is SonyServiceBase -> StreamRegistry.TargetType.DLNA
                                is WebOsMediaPlayer -> StreamRegistry.TargetType.WEB_OS
                                else -> StreamRegistry.TargetType.OTHER
                            }
                        val extension = StreamRegistry.getExtension(path)
                        val localKey = StreamRegistry.register(
                            StreamRegistry.Resource(path, sourceType, targetType, name, emptyMap()),
                            extension
                        )
                        ConnectSdkBridge.playMedia(
                            uuid,
                            item,
                            "${ConnectSdkBridge.streamWebServer.getBaseUrl(CastApp.instance())}/$localKey"
                        )
                    }
                }
            }
            4 -> TextReceiver.receive(
                this.first as TextReceiver,
                this@IdTaskRunnable.second as String?
            )
            5 -> AppLovinFullscreenActivity.d(
                this.first as AppLovinFullscreenActivity,
                this@IdTaskRunnable.second as m2_2
            )
            6 -> MaxFullscreenAdImpl.b_2.e(
                this.first as MaxFullscreenAdImpl.b_2,
                this@IdTaskRunnable.second as z2_2
            )
            7 -> com.applovin.impl.sdk.k_2.n(
                this.first as com.applovin.impl.sdk.k_2,
                this@IdTaskRunnable.second as AppLovinSdkInitializationConfiguration
            )
            8 -> run {
                val callback = second as Function2<Any?, Any?, Nothing>
                com.vungle.ads.internal.util.g_2.b(this.first as String?, callback)
            }
            else -> run {
                // Every opcode above 8 lands here; first is the IP and second the uuid.
                val uuid = second as String
                val ip = first as String
                try {
                    RemoteHttpClient.post(
                        uuid,
                        ip,
                        "{\"speed\":1,\"keyAction\":{\"keyActionType\":\"keyDown\"},\"durationInSeconds\":10,\"direction\":\"forward\"}",
                        ResponseCallback(1, uuid, ip)
                    )
                } catch (e: JSONException) {
                    // A JSONException is printed and dropped, so no request is sent.
                    e.printStackTrace()
                }
            }
        }
    }
}

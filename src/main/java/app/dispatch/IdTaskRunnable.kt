/*
 * Runs one queued cast action chosen by opcode, with two untyped arguments whose meaning depends
 * on that opcode. Opcode 3 takes a media item and a session uuid. It records the item in
 * ConnectSdkBridge, then either starts an M3U8 extractor whose callback plays the stream later, or
 * builds a URL and calls ConnectSdkBridge.playMedia. That URL is either direct or served by the
 * local stream web server through the URL registry. Every other opcode takes an IP and a uuid and
 * posts a fixed JSON key command through HttpsRemoteController.
 */
package app.dispatch

import com.dalvevan.cast.universal.mirror.firetv.FireReceiverCallback as ResponseCallback
import app.command.ConnectSdkBridge
import app.command.DownloadCallback as LooperCallback
import cast.bridge.CastStreamUrlProvider as LooperListener
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.urlextractor.M3U8LooperHelper
import app.devices.DeviceManager
import extractor.M3U8Looper
import app.stream.LocalStreamSource
import kotlin.jvm.internal.Ref
import device.ConnectionState as ConnectState
import org.json.JSONException
import remote.common.media.MediaItem
import remote.common.media.local.LocalMediaItem
import remote.common.media.local.image.ImageItem
import remote.common.media.web.WebMediaItem
import remote.common.media.web.WebsiteMediaItem
import firetv.remote.HttpsRemoteController
import app.stream.CastUrlRegistry as StreamRegistry
import app.responses.SonyServiceBase
import app.responses.WebAppSessionService as WebOsMediaPlayer

class IdTaskRunnable(
    val opcode: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            3 -> run {
                val item = first as MediaItem?
                if (item !== ConnectSdkBridge.currentItem) {
                    ConnectSdkBridge.currentItem = item
                    ConnectSdkBridge.attemptCount = 0
                }
                val uuid = second as String
                val connectedSession = ConnectSdkBridge.sessions[uuid]
                if (connectedSession != null) {
                    val mediaPlayer = connectedSession.mediaPlayer
                    // Images are excluded, so only non-image casts to this player type set the
                    // flag; nothing in this class clears it.
                    if (mediaPlayer is SonyServiceBase && item !is ImageItem && item !is DriveImageItem) {
                        ConnectSdkBridge.dlnaVideoCast = true
                    }
                    if (item is WebsiteMediaItem) {
                        val websiteMediaItem = item
                        if (websiteMediaItem.needsExtraction) {
                            // Holds the looper that was current before this call, so the callback
                            // receives it together with the uuid and the item.
                            val objectRef = Ref.ObjectRef<LocalStreamSource?>()
                            objectRef.element = ConnectSdkBridge.m3u8Looper
                            val extractor = M3U8LooperHelper.newLooper(
                                CastApp.instance(),
                                websiteMediaItem.url,
                                websiteMediaItem.headers,
                                LooperListener()
                            )
                            // When newLooper returns null, nothing is played from this branch and
                            // the running looper stays current, so the next cast still releases it.
                            if (extractor != null) {
                                ConnectSdkBridge.m3u8Looper = extractor
                                extractor.start(LooperCallback(uuid, item, objectRef))
                            }
                        } else {
                            // The type comes from the first connected device; with none connected,
                            // mappedType is -1 and the item's own URL is sent.
                            val connectedDevice =
                                DeviceManager.getDevices(ConnectState.CONNECTED).getOrNull(0)
                            val deviceType =
                                connectedDevice?.type
                            val mappedType =
                                if (deviceType == null) -1 else ConnectSdkBridge.TypeMapping.switchMap[deviceType.ordinal]
                            val url: String
                            // Mapped types 1 to 5 get the remote URL proxied through the local web
                            // server; any other value sends the site URL straight to the device.
                            url = when (mappedType) {
                                1, 2, 3, 4, 5 -> {
                                    val mediaItem = item as WebMediaItem
                                    var extension = StreamRegistry.getExtension(mediaItem.uri())
                                    // Only a 3- or 4-character extension from the URI is kept: for
                                    // example "m3u8" stays, while "ts" or an empty one falls back
                                    // to the item's own extension().
                                    if (extension.length == 0 || extension.length < 3 || extension.length > 4) {
                                        extension = mediaItem.extension()
                                    }
                                    val remoteUrl = StreamRegistry.register(
                                        StreamRegistry.CastMediaEntry(
                                            mediaItem.uri(),
                                            StreamRegistry.UrlSource.remoteUrL,
                                            StreamRegistry.CastTarget.CHROMECAST,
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
                        val localMediaItem = item as LocalMediaItem
                        val name = localMediaItem.name()
                        // A cached item streams from its cached copy instead of its original URI.
                        val path =
                            if (localMediaItem.isCached) localMediaItem.cachedPath else localMediaItem.uri()
                        val sourceType = StreamRegistry.UrlSource.localPath
                        // SonyServiceBase maps to DLNA, the webOS session service to WEB_OS, and
                        // every other player to OTHER.
                        val targetType: StreamRegistry.CastTarget =
                            when (mediaPlayer) {
                                is SonyServiceBase -> StreamRegistry.CastTarget.DLNA
                                is WebOsMediaPlayer -> StreamRegistry.CastTarget.WEB_OS
                                else -> StreamRegistry.CastTarget.OTHER
                            }
                        val extension = StreamRegistry.getExtension(path)
                        // Registers the local path with the display name and no headers; the
                        // returned key becomes the last path segment of the URL played below.
                        val localKey = StreamRegistry.register(
                            StreamRegistry.CastMediaEntry(path, sourceType, targetType, name, emptyMap()),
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
            else -> run {
                // Unlike opcode 3, first carries the IP and second the uuid.
                val uuid = second as String
                val ip = first as String
                try {
                    // The body is a fixed keyDown action at speed 1, forward, for 10 seconds; only
                    // the target uuid and IP vary between calls.
                    HttpsRemoteController.postCommand(
                        uuid,
                        ip,
                        "{\"speed\":1,\"keyAction\":{\"keyActionType\":\"keyDown\"},\"durationInSeconds\":10,\"direction\":\"forward\"}",
                        ResponseCallback(1, uuid, ip)
                    )
                } catch (e: JSONException) {
                    // A JSONException is printed and dropped, so the caller learns nothing of the
                    // failure.
                    e.printStackTrace()
                }
            }
        }
    }
}

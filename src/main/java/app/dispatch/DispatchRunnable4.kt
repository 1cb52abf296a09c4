package app.dispatch

import cast.bridge.CastManager
import cast.bridge.CastStreamUrlProvider
import cast.bridge.LocalStreamCallback
import app.stream.CastUrlRegistry
import app.devices.DeviceManager
import app.firetv.DeviceInfo
import app.stream.LocalStreamSource
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.urlextractor.M3U8LooperHelper
import device.ConnectionState as DeviceStatus
import kotlin.jvm.internal.Ref
import remote.common.media.MediaItem
import remote.common.media.local.LocalMediaItem
import remote.common.media.web.WebMediaItem
import remote.common.media.web.WebsiteMediaItem

/**
 * The kind picks the branch, and the branch casts target and argument to the types it expects. A
 * wrong pairing throws ClassCastException when the runnable runs. Any kind other than 2 updates
 * a device status.
 */
class DispatchRunnable4(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val mediaItem = target as MediaItem
                // This is set before any URL is built, so it is already updated if registration or
                // loading fails later.
                CastManager.loadingItemId = mediaItem.id
                // Local items are served by the stream web server as its address, "/", and the
                // registered entry id. Web items use their own url.
                val url = if (mediaItem is LocalMediaItem) {
                    val path = if (mediaItem.useAltPath) mediaItem.altPath else mediaItem.path
                    val entryKey = CastUrlRegistry.makeEntryKey(path)
                    val entry =
                        CastUrlRegistry.CastMediaEntry(
                            path,
                            CastUrlRegistry.UrlSource.localPath,
                            CastUrlRegistry.CastTarget.CHROMECAST,
                            mediaItem.title,
                            emptyMap(),
                        )
                    val entryId = CastUrlRegistry.register(entry, entryKey)
                    CastManager.streamWebServer.getAddress(CastApp.getInstance()) + "/" + entryId
                } else {
                    (mediaItem as WebMediaItem).url
                }

                // For kind 2 the argument is the id of the device that receives the cast.
                val deviceId = argument as String
                // Website items never use the url computed above. They either stream through a
                // looper or get a new registry entry for their source url.
                if (mediaItem is WebsiteMediaItem) {
                    if (mediaItem.needsLooper) {
                        // the callback gets the looper that was active before this one
                        val previousLocalStream = Ref.ObjectRef<LocalStreamSource?>()
                        previousLocalStream.element = CastManager.currentLocalStream

                        val looper = M3U8LooperHelper.newLooper(
                            CastApp.getInstance(),
                            mediaItem.sourceUrl,
                            mediaItem.looperParams,
                            CastStreamUrlProvider(),
                        )
                        // This is replaced only when newLooper returns a looper. The earlier stream
                        // then stays reachable only through previousLocalStream.
                        // With no looper nothing is loaded here, so onCastStarted below is skipped.
                        if (looper != null) {
                            CastManager.currentLocalStream = looper
                            looper.start(LocalStreamCallback(deviceId, mediaItem, previousLocalStream))
                        } else {
                            return
                        }
                    } else {
                        val entryKey = CastUrlRegistry.makeEntryKey(mediaItem.sourceUrl)
                        // fall back to the item's own extension when the url has no usable one
                        val key = if (entryKey.length == 0 ||
                            entryKey.length < 3 ||
                            entryKey.length > 4
                        ) {
                            mediaItem.extension
                        } else {
                            entryKey
                        }
                        val entry = CastUrlRegistry.CastMediaEntry(
                            mediaItem.sourceUrl,
                            CastUrlRegistry.UrlSource.remoteUrL,
                            CastUrlRegistry.CastTarget.CHROMECAST,
                            "",
                        )
                        // Remote entries are registered with an empty title, unlike local ones.
                        val entryId = CastUrlRegistry.register(entry, key)
                        CastManager.loadMedia(
                            deviceId,
                            mediaItem,
                            CastManager.streamWebServer.getAddress(
                                CastApp.getInstance(),
                            ) + "/" + entryId,
                        )
                    }
                } else {
                    CastManager.loadMedia(
                        deviceId,
                        mediaItem,
                        url,
                    )
                }
                // This fires on every path that loads something, right after the load request. In the looper case it
                // fires before the looper has produced anything.
                CastManager.castListener?.onCastStarted(deviceId, mediaItem)
            }

            else -> DeviceManager.setDeviceStatus(
                (target as DeviceInfo).player.getUniqueIdentifier(),
                argument as DeviceStatus,
            )
        }
    }
}

package app.dispatch

import app.cast.bridge.CastManager
import cast.bridge.CastStreamUrlProvider
import app.cast.bridge.StreamLooperCallback
import app.cast.stream.CastUrlRegistry
import app.devices.DeviceManager
import app.firetv.DeviceInfo
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.k2_2
import com.applovin.impl.q2_2
import com.applovin.impl.sdk.r_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinSdk
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.urlextractor.M3U8LooperHelper
import com.common.base.DeviceStatus
import com.inmobi.media.S0_2
import com.inmobi.media.ec_2
import com.inmobi.media.f7_2
import android.content.Context
import android.util.LongSparseArray
import kotlin.jvm.internal.Ref
import remote.common.media.MediaItem
import remote.common.media.local.LocalMediaItem
import remote.common.media.web.WebMediaItem
import remote.common.media.web.WebsiteMediaItem

/**
 * The kind picks the branch, and the branch casts target and argument to the types it expects. A
 * wrong pairing throws ClassCastException when the runnable runs. Any kind outside 0 to 10 updates
 * a device status.
 */
class DispatchRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> S0_2.c(target as S0_2, argument as ec_2)
            1 -> f7_2.a(target as f7_2, argument as Context)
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
                            db.t_2.a,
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
                        val previousLocalStream = Ref.ObjectRef<Any?>()
                        previousLocalStream.element = CastManager.currentLocalStream

                        val looper = M3U8LooperHelper.newLooper(
                            CastApp.getInstance(),
                            mediaItem.sourceUrl,
                            mediaItem.looperParams,
                            CastStreamUrlProvider(),
                        )
                        // This is replaced even when newLooper returns null. The earlier stream
                        // then stays reachable only through previousLocalStream.
                        CastManager.currentLocalStream = looper
                        // With no looper nothing is loaded here, yet onCastStarted below still
                        // fires.
                        if (looper != null) {
                            looper.start(StreamLooperCallback(deviceId, mediaItem, previousLocalStream))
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
                // This fires on every path right after the load request. In the looper case it
                // fires before the looper has produced anything.
                CastManager.castListener?.onCastStarted(deviceId, mediaItem)
            }

            3 -> AppLovinFullscreenActivity.c(target as AppLovinFullscreenActivity, argument as Long)
            4 -> com.applovin.impl.m2_2.b(target as com.applovin.impl.m2_2, argument as AppLovinAd)
            5 -> q2_2.p(target as k2_2, argument as String)
            6 -> com.applovin.impl.sdk.k_2.a(
                target as com.applovin.impl.sdk.k_2,
                argument as AppLovinSdk.SdkInitializationListener,
            )
            7 -> r_2.a(target as r_2, argument as String)
            8 -> g0.a_2.b_2.a(target as g0.a_2, argument as LongSparseArray<*>)
            9 -> (target as androidx.media3.session.r_2).g.X0(
                argument as androidx.media3.session.q_2.d_2,
                Int.MIN_VALUE,
                3,
                androidx.media3.session.w_2.Z0(Cb.k_2(7)),
            )

            10 -> {
                val player = target as androidx.media3.session.s_2
                player.k.b((argument as m3.Q0_2).u())
            }

            else -> DeviceManager.setDeviceStatus(
                (target as DeviceInfo).player.getUniqueIdentifier(),
                argument as DeviceStatus,
            )
        }
    }
}

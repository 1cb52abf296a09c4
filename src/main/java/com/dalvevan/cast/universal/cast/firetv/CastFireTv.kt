/*
 * Casting controller for Fire TV receivers that holds at most one device session at a time.
 * DeviceConnectionManager events for AMAZON devices create or end that session and report it to
 * playStateListener. castStart turns a media item into a URL, which is either the item's own URL
 * or one served by streamWebServer, and passes it to FireReceiverController.playMedia. Receiver
 * callbacks through CastStatusListener are forwarded under the current session id.
 * playStateListener and streamWebServer must be assigned and init called before any event arrives,
 * or the lateinit access throws.
 */
package com.dalvevan.cast.universal.cast.firetv

import app.firetv.DeviceInfo as FireTvDeviceInfo
import android.content.Context
import android.util.Log
import app.cast.control.CastControl
import app.cast.control.PlaybackItemState
import app.cast.support.CastPlayerHolder
import app.cast.support.CastSessionManager
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController
import device.ConnectionState
import device.DeviceEvent2
import device.DeviceInfo
import app.device.connect.DeviceConnectionManager
import device.DeviceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import remote.common.media.MediaItem
import remote.common.media.local.LocalMediaItem
import remote.common.media.local.audio.AudioItem
import remote.common.media.local.image.ImageItem
import remote.common.media.local.video.VideoItem
import remote.common.media.web.WebMediaItem
import remote.common.media.web.WebsiteMediaItem
import app.stream.CastUrlRegistry
import app.stream.StreamWebServer

object CastFireTv : CastControl<String>, CastStatusListener, DeviceConnectionManager.DeviceEventListener {

    /**
     * SupervisorJob keeps one failing cast coroutine from cancelling the others launched on this
     * scope.
     */
    private val castScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * The setter is renamed on the JVM because the property setter would otherwise clash with
     * setPlayStateListener(CastSessionManager).
     */
    @set:JvmName("assignPlayStateListener")
    lateinit var playStateListener: CastSessionManager

    lateinit var streamWebServer: StreamWebServer
    private var session: FireTvSession? = null

    private const val TAG = "CastFireTv"

    fun setPlayStateListener(listener: CastSessionManager) {
        playStateListener = listener
    }

    fun init(context: Context) {
        DeviceConnectionManager.addListener(this)
        FireReceiverController.init(context, "1.2.1")

        FireReceiverController.addCastStatusListener(this)
    }

    override fun onProgress(position: Long, duration: Long) {
        session?.id?.let { playStateListener.onProgress(it, position, duration) }
    }

    override fun onStatusChange(state: PlayerState) {
        // Status updates that arrive with no active session are dropped.
        val sessionId = session?.id ?: return

        when (state) {
            PlayerState.IDLE -> {
                playStateListener.onStateChanged(sessionId, PlaybackItemState.PlaybackState.IDLE)
            }

            PlayerState.BUFFERING -> {
                playStateListener.onStateChanged(sessionId, PlaybackItemState.PlaybackState.BUFFERING)
            }

            PlayerState.PLAYING -> {
                playStateListener.onStateChanged(sessionId, PlaybackItemState.PlaybackState.PLAYING)
            }

            PlayerState.PAUSE -> {
                playStateListener.onStateChanged(sessionId, PlaybackItemState.PlaybackState.PAUSE)
            }

            // All three stop states are reported as a successful finish.
            PlayerState.STOP_IMAGE, PlayerState.STOP_VIDEO, PlayerState.STOP_AUDIO -> {
                playStateListener.onPlayFinished(sessionId, true)
            }

            PlayerState.ERROR -> {
                val queue = CastPlayerHolder.sessions
                val mediaItem = queue.currentItem() as? LocalMediaItem
                // hasFallbackPath is true only when the item already uses its fallback path and
                // that path is non-empty. In that case, or when the current item is not a
                // LocalMediaItem, the error is reported as a failed finish.
                val hasFallbackPath = mediaItem != null && mediaItem.useFallbackPath && mediaItem.fallbackPath.isNotEmpty()
                if (mediaItem != null && !hasFallbackPath) {
                    // Retry the local item through its fallback path
                    mediaItem.useFallbackPath = true
                    mediaItem.fallbackPath = ""
                    queue.play(mediaItem)
                } else {
                    playStateListener.onPlayFinished(sessionId, false)
                }
            }

            else -> {}
        }
    }

    override fun castStart(sessionId: String, mediaItem: MediaItem) {
        castScope.launch(Dispatchers.IO) {

            playStateListener.onLoading(sessionId, mediaItem)

            // A direct website item plays from its source URL. A non-direct item with headers is
            // proxied through the local server so the headers can go with the request. Any
            // non-website item is cast to LocalMediaItem, which throws ClassCastException for
            // other types.
            val mediaUrl = when (mediaItem) {
                is WebsiteMediaItem -> {
                    val url =
                        if (mediaItem.isDirect) mediaItem.sourceUrl
                        else if (mediaItem.headers.isNotEmpty()) generateRemoteUrl(mediaItem)
                        else mediaItem.sourceUrl
                    url
                }

                else -> generateLocalUrl(mediaItem as LocalMediaItem)
            }


            // The URL is built before this check, so an item that matches no type is still
            // registered, then the coroutine returns without calling playMedia or onPlayStarted,
            // after onLoading has already been sent.
            val castType = when (mediaItem) {
                is ImageItem, is DriveImageItem -> CastType.IMAGE
                is VideoItem, is DriveVideoItem, is WebMediaItem -> CastType.VIDEO
                is AudioItem -> CastType.AUDIO
                else -> return@launch
            }

            // The callback ignores errorMessage and passes only error on to onPlayStarted.
            FireReceiverController.playMedia(
                mediaUrl,
                castType,
                mediaItem.getTitle()
            ) { error, errorMessage ->
                playStateListener.onPlayStarted(sessionId, mediaItem, error)
            }
        }
    }

    fun generateLocalUrl(webMediaItem: LocalMediaItem): String {
        val mimeType = webMediaItem.getMimeType()
        // Once a retry after an ERROR status sets useFallbackPath, the fallback path is served
        // instead of the local path.
        val path =
            if (webMediaItem.useFallbackPath) webMediaItem.fallbackPath else webMediaItem.getLocalPath()
        val urlSource = CastUrlRegistry.UrlSource.localPath
        val extensionFromPath: String =
            CastUrlRegistry.getExtension(path)
        val customUrl = CastUrlRegistry.register(
            CastUrlRegistry.CastMediaEntry(
                path,
                urlSource,
                CastUrlRegistry.CastTarget.FIRE_TV,
                mimeType
            ), extensionFromPath
        )
        // The result is the server URL, a slash and the name returned by register, for example
        // "<server>/<name>".
        val castUrl = streamWebServer.getServerUrl(CastApp.getInstance()) + "/" + customUrl
        return castUrl
    }

    fun generateRemoteUrl(webMediaItem: WebsiteMediaItem): String {
        var extension: String =
            CastUrlRegistry.getExtension(webMediaItem.getUrl())
        // Only extensions of 3 or 4 characters are taken from the URL: "mp4" or "m3u8" stay, while
        // an empty or "ts" result is replaced by the item's getFileExtension().
        if (extension.isNullOrEmpty() || extension.length < 3 || extension.length > 4) extension =
            webMediaItem.getFileExtension()
        val customUrl = CastUrlRegistry.register(
            CastUrlRegistry.CastMediaEntry(
                webMediaItem.getUrl(),
                CastUrlRegistry.UrlSource.remoteUrL,
                CastUrlRegistry.CastTarget.FIRE_TV,
                webMediaItem.getMimeType(),
                webMediaItem.getRequestHeaders()
            ), extension
        )
        val castUrl = streamWebServer.getServerUrl(CastApp.getInstance()) + "/" + customUrl
        return castUrl

    }

    /**
     * This and the controls below ignore sessionId and act on the single receiver that
     * FireReceiverController manages.
     */
    override fun pause(sessionId: String) {
        FireReceiverController.pause()

    }

    override fun resume(sessionId: String) {
        FireReceiverController.play()

    }

    override fun seek(sessionId: String, newPosition: Long) {
        FireReceiverController.seekTo(newPosition)

    }

    override fun stopCasting(sessionId: String) {
        FireReceiverController.stopCast()

    }

    override fun volume(sessionId: String, value: Double) {
        // Setting an absolute volume is not supported by the Fire TV receiver
    }

    override fun volumeUp(sessionId: String) {
        FireReceiverController.volumeUp()
    }

    override fun volumeDown(sessionId: String) {
        FireReceiverController.volumeDown()
    }

    /**
     * isMuted is ignored, so this sends the same command as toggleMute.
     */
    override fun mute(sessionId: String, isMuted: Boolean) {
        FireReceiverController.volumeMuted()
    }

    override fun toggleMute(sessionId: String) {
        FireReceiverController.volumeMuted()
    }

    override fun onDeviceEvent(deviceEvent: DeviceEvent2) {

        // Events with no payload, events other than DEVICE_STATUS and devices other than AMAZON
        // are ignored; a payload that is not a DeviceInfo throws ClassCastException.
        val device = deviceEvent.payload ?: return
        if (deviceEvent.type != DeviceEvent2.Type.DEVICE_STATUS) return
        val deviceInfo = device as DeviceInfo
        if (deviceInfo.deviceType != DeviceType.AMAZON) return


        when (deviceEvent.status) {
            ConnectionState.CONNECTED -> {
                val fireDeviceInfo = deviceInfo.platformInfo as FireTvDeviceInfo
                // The session id is the current time in milliseconds as text. A second CONNECTED
                // event replaces the session without calling onSessionEnd for the old one.
                val sessionId = System.currentTimeMillis().toString()
                val castDevice = deviceInfo
                val newSession = FireTvSession(
                    sessionId,
                    fireDeviceInfo,
                    castDevice
                )
                session = newSession
                // A new session starts IDLE with volume 0.0.
                playStateListener.onSessionStart(
                    sessionId,
                    newSession,
                    PlaybackItemState.PlaybackState.IDLE,
                    0.0,
                    false //muted is set to false by default
                )
            }

            ConnectionState.DISCONNECTED -> {

                Log.e(TAG, "onDeviceEvent DISCONNECTED: deviceEvent = $deviceEvent, session = $session")
                session?.let {
                    // A disconnect from any other device leaves the current session in place.
                    if (deviceInfo.id == it.castDevice.id) {
                        Log.e(TAG, "onDeviceEvent onSessionEnd")
                        playStateListener.onSessionEnd(it.id)
                        session = null
                    }
                }

            }

            else -> {}
        }

    }


}

/*
 * Drives casting to Roku devices through one shared object. Connection events from
 * DeviceConnectionManager create or tear down the RokuSession, subscribe the play-state callback
 * and post timeoutRunnable. castStart turns a MediaItem into a JSON command, stores a
 * PlayStateUpdate under its requestId and queues the command for the receiver controller. Pause,
 * resume, seek and stop go through that controller's sendCommand, while mute and volume steps send
 * key events to the connected Roku through RemoteControl. The nested listeners and
 * RokuPositionListener read session and duration and write playState, so these fields carry state
 * between connection, casting and status callbacks.
 */
package app.cast.roku

import android.os.Handler
import android.os.HandlerThread
import app.cast.control.CastControl
import app.cast.control.PlaybackItemState
import app.cast.control.PlaybackItemState.PlaybackState
import app.stream.StreamWebServer
import app.cast.support.CastSessionManager
import app.dispatch.PollingRunnable
import app.device.connect.DeviceConnectionManager
import app.device.connect.DeviceConnectionManager.DeviceEventListener
import app.device.control.RemoteControl
import device.ConnectionState
import device.DeviceEvent
import device.DeviceEvent2
import device.DeviceInfo
import device.DeviceType
import app.roku.RokuReceiverController as AudioPlaybackCaptureBuilder
import app.roku.RokuReceiverController.CaptureCommand
import app.roku.RokuReceiverController.MediaType
import app.runtime.ThunkSupplier
import app.url.UrlJoiner
import app.stream.CastUrlRegistry
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError
import device.connect.DeviceEntry
import okhttp3.internal.closeQuietly
import org.json.JSONObject
import remote.common.media.MediaItem
import remote.common.media.local.LocalMediaItem
import remote.common.media.local.audio.AudioItem
import remote.common.media.local.image.ImageItem
import remote.common.media.local.video.VideoItem
import remote.common.media.web.WebMediaItem
import remote.common.media.web.WebsiteMediaItem

/**
 * setPlayStateListener() and setStreamWebServer() must run before castStart or any device event,
 * because both fields are lateinit and throw if read unset.
 */
object RokuCaster : CastControl<String>, DeviceEventListener {
    /**
     * Posted on mainHandler when a Roku connects and removed on disconnect; removing it before
     * each post keeps at most one pending copy.
     */
    val timeoutRunnable: Runnable =
        PollingRunnable(1)
    /**
     * Built on first read, and it is read only inside onDeviceEvent, so no handler is obtained
     * until a Roku connection event arrives.
     */
    private val mainHandler: Lazy<Handler> =
        lazy { ThunkSupplier(2).invoke() as Handler }
    @set:JvmName("assignPlayStateListener")
    lateinit var playStateListener: CastSessionManager
    @JvmField
    var session: RokuSession? = null
    /**
     * Length of the last cast video, audio or website item; photo casts leave the earlier value.
     * RokuPositionListener falls back to it when no duration was reported.
     */
    var duration: Long = 0

    fun setPlayStateListener(listener: CastSessionManager) {
        playStateListener = listener
    }

    private lateinit var streamWebServer: StreamWebServer
    fun setStreamWebServer(streamWebServer: StreamWebServer) {
        this.streamWebServer = streamWebServer
    }

    override fun castStart(sessionId: String, item: MediaItem) {
        // Without a connected session the cast is reported as not taken (muted=false) and nothing
        // is queued.
        val device = session?.castSession ?: return playStateListener.onMediaPlayChanged(
            sessionId,
            item,
            false
        )
        var url = ""
        // An item type matched by none of the branches keeps Photo, and unless it is a web or
        // local item its url stays empty.
        var type: MediaType = MediaType.Photo
        var isHls = false
        when (item) {
            is ImageItem,
            is DriveImageItem -> {
                type = MediaType.Photo
            }

            is VideoItem -> {
                type = MediaType.Video
                duration = item.length
            }

            is DriveVideoItem -> {
                type = MediaType.Video
                duration = item.duration
            }

            is AudioItem -> {
                type = MediaType.Audio
                duration = item.length
            }

            is WebsiteMediaItem -> {
                type = MediaType.Video
                duration = item.length
                isHls = item.isHls
            }
        }
        url = when (item) {
            is WebMediaItem -> {
                item.url
            }

            is LocalMediaItem -> {
                val mimeType = item.mimeType
                // A transcoded item streams its transcoded file instead of the original; the
                // chosen path is registered with CastUrlRegistry, and the returned segment is
                // joined after the stream server's base url with a "/" between them.
                val path = if (item.isTranscoded) item.transcodedPath else item.url
                val suffix = CastUrlRegistry.fileSuffix(path)
                val segment = CastUrlRegistry.register(
                    CastUrlRegistry.CastMediaEntry(
                        path,
                        CastUrlRegistry.UrlSource.localPath,
                        CastUrlRegistry.CastTarget.OTHER,
                        mimeType,
                        emptyMap()
                    ),
                    suffix
                )
                UrlJoiner.join(streamWebServer.baseUrl(CastApp.getInstance()), "/", segment)
            }

            else -> {
                ""
            }
        }
        val id = sessionId
        // The start is reported before the command is queued, so the listener learns of it before
        // any reply can report the result through PlayStateUpdate.
        playStateListener.onCastStarted(
            sessionId = id, item
        )
        val title = item.title
        val listener = PlayStateUpdate(id, item)
        // The current millisecond time keys the reply; two casts in the same millisecond share a
        // key, and the second listener replaces the first in pendingRequests.
        val requestId = System.currentTimeMillis().toString()
        val command = when (type) {
            MediaType.Photo -> "castPhoto"
            MediaType.Video, MediaType.Audio -> "castVideo"
        }
        // Audio takes its format from the text after the url's last dot, e.g. a url ending in
        // song.mp3 gives mp3, and a url with no dot gives an empty format.
        val format = when (type) {
            MediaType.Photo -> ""
            MediaType.Video -> if (isHls) "hls" else "mp4"
            MediaType.Audio -> url.substringAfterLast(".", "")
        }
        val json = JSONObject()
        json.put("requestId", requestId)
        json.put("command", command)
        json.put("format", format)
        json.put("url", url)
        // Only audio adds a title and the isMusic flag.
        if (type == MediaType.Audio) {
            json.put("title", title)
            json.put("isMusic", true)
        }
        // The reply with this requestId reports the cast result to the listener
        AudioPlaybackCaptureBuilder.pendingRequests[requestId] = listener
        // Queueing after the listener is stored means the listener is already registered by the
        // time the command is taken from the queue.
        AudioPlaybackCaptureBuilder.commandQueue.offer(json)
    }

    /**
     * Sends the same mute key that toggleMute sends, and only when the connected device is a Roku;
     * any other device is ignored.
     */
    override fun mute(sessionId: String, mute: Boolean) {
        val device = DeviceConnectionManager.getConnectedDevice()
        // 164 = KEYCODE_VOLUME_MUTE
        if (device != null && device.deviceType === DeviceType.ROKU) {
            RemoteControl.send(device, DeviceEvent.Action.KEY_EVENT, 164)
        }
    }

    override fun onDeviceEvent(event: DeviceEvent2) {
        // Events without a payload are dropped before the type check.
        if (event.payload == null) return
        if (event.type == DeviceEvent2.Type.DEVICE_STATUS) {
            val entry = event.payload as DeviceInfo
            if ((entry.deviceType === DeviceType.ROKU)) {
                if (event.state === ConnectionState.CONNECTED) {
                    // Each connection gets a fresh id of rk_ followed by the current millisecond
                    // time, and the new session replaces any earlier one.
                    val sessionId = "rk_${System.currentTimeMillis()}"
                    val newSession = RokuSession(
                        sessionId = sessionId,
                        castSession = (entry.deviceEntry as DeviceEntry).device
                    )
                    session = newSession
                    // From here play-state updates reach playStateCallback, which writes playState
                    // and forwards it to the listener.
                    newSession.mediaControl.subscribePlayState(playStateCallback)
                    mainHandler.value.removeCallbacks(timeoutRunnable)
                    mainHandler.value.post(timeoutRunnable)
                    // The listener sees the new session as IDLE at position 0.0 and not local.
                    playStateListener.onSessionStarted(
                        sessionId = sessionId,
                        castSession = newSession,
                        initialState = PlaybackItemState.PlaybackState.IDLE,
                        peerPosition = 0.0,
                        isLocal = false
                    )
                } else if (event.state === ConnectionState.DISCONNECTED) {
                    session?.let {
                        // Only a disconnect from the current session's device ends the session;
                        // events for other Roku devices leave it in place.
                        if ((event.payload as? DeviceInfo)?.uuid == it.castSession.uuid) {
                            mainHandler.value.removeCallbacks(timeoutRunnable)
                            session?.mediaControl?.unsubscribePlayState(playStateCallback)
                            // Teardown flags the receiver controller as stopped, cancels its send
                            // and receive tasks, and closes and clears its socket.
                            AudioPlaybackCaptureBuilder.stopped = true
                            AudioPlaybackCaptureBuilder.sendFuture?.cancel(true)
                            AudioPlaybackCaptureBuilder.receiveFuture?.cancel(true)
                            AudioPlaybackCaptureBuilder.socket?.let { socket -> socket.closeQuietly() }
                            AudioPlaybackCaptureBuilder.socket = null
                            // The listener is told before session is cleared, so it receives the
                            // old session id.
                            playStateListener.onDisconnected(it.sessionId)
                            session = null
                        }
                    }
                }
            }
        }
    }

    /** [start], as CastApp calls it. */
    fun init() = start()

    /**
     * Starts rokuThread and registers for device events; calling it a second time makes
     * HandlerThread.start throw IllegalThreadStateException.
     */
    fun start() {
        rokuThread.start()
        DeviceConnectionManager.addListener(this)
    }

    override fun pause(sessionId: String) {
        // Playback commands go through the receiver controller and ignore sessionId; commands
        // other than SEEK pass 0L as the value.
        AudioPlaybackCaptureBuilder.sendCommand(CaptureCommand.PAUSE, 0L)
    }

    override fun resume(sessionId: String) {
        AudioPlaybackCaptureBuilder.sendCommand(CaptureCommand.RESUME, 0L)
    }

    override fun seek(sessionId: String, seekPerson: Long) {
        AudioPlaybackCaptureBuilder.sendCommand(CaptureCommand.SEEK, seekPerson)
    }

    override fun stopCasting(sessionId: String) {
        AudioPlaybackCaptureBuilder.sendCommand(CaptureCommand.STOP, 0L)
    }

    override fun toggleMute(sessionId: String) {
        val device = DeviceConnectionManager.getConnectedDevice()
        // 164 = KEYCODE_VOLUME_MUTE
        if (device != null && device.deviceType === DeviceType.ROKU) {
            RemoteControl.send(device, DeviceEvent.Action.KEY_EVENT, 164)
        }
    }

    // Setting an absolute volume is not supported
    override fun volume(sessionId: String, volume: Double) {
    }

    override fun volumeDown(sessionId: String) {
        val device = DeviceConnectionManager.getConnectedDevice()
        // 25 = KEYCODE_VOLUME_DOWN
        if (device != null && device.deviceType === DeviceType.ROKU) {
            RemoteControl.send(device, DeviceEvent.Action.KEY_EVENT, 25)
        }
    }

    override fun volumeUp(sessionId: String) {
        val device = DeviceConnectionManager.getConnectedDevice()
        // 24 = KEYCODE_VOLUME_UP
        if (device != null && device.deviceType === DeviceType.ROKU) {
            RemoteControl.send(device, DeviceEvent.Action.KEY_EVENT, 24)
        }
    }

    @JvmField
    val rokuThread: HandlerThread =
        HandlerThread("cast_roku")
    /**
     * Last state mapped by RokuPlayStateListener; errors leave it unchanged.
     */
    @JvmField
    var playState: PlaybackState = PlaybackState.IDLE
    /**
     * One shared instance, so the callback unsubscribed on disconnect is the same one subscribed
     * on connect.
     */
    private val playStateCallback = RokuPlayStateListener()

    class RokuPlayStateListener : MediaControl.PlayStateListener {
        override fun onError(error: ServiceCommandError?) {
        }

        // Null and unlisted statuses become IDLE, and with no session the state is sent under an
        // empty id.
        override fun onSuccess(o: MediaControl.PlayStateStatus?) {
            val mediaState = o
            playState = when (mediaState) {
                MediaControl.PlayStateStatus.Buffering -> PlaybackState.BUFFERING
                MediaControl.PlayStateStatus.Playing -> PlaybackState.PLAYING
                MediaControl.PlayStateStatus.Paused -> PlaybackState.PAUSE
                else -> PlaybackState.IDLE
            }
            playStateListener.onPlayState(
                sessionId = session?.sessionId ?: "",
                state = playState
            )
        }
    }

    /**
     * Chains a duration query into a position query: the reported duration is handed to
     * RokuPositionListener as startPosition, which reports it as the duration.
     */
    class RokuDurationListener(private val control: MediaControl) : MediaControl.DurationListener {
        override fun onSuccess(o: Long?) {
            val duration = o
            val positionListener = RokuPositionListener(startPosition = duration)
            control.getPosition(positionListener)
        }

        /**
         * A failed duration query ends the chain without reporting any position.
         */
        override fun onError(error: ServiceCommandError?) {
        }
    }

}

/*
 * Connects the app's cast controls to Connect SDK TVs. Connection events from the device hub
 * create a CastSession2 for each connected TV that has a media player and remove it on disconnect.
 * Each session is kept in two maps and announced to the CastSessionManager [listener]. castStart
 * posts a task that ends in playMedia, which launches the media, retries once on failure when
 * enabled, and on success stores the launch, resubscribes play-state events and starts a progress
 * ticker. Every playback and volume control posts a task to the main thread that finds the session
 * by its id.
 */
package app.command

import android.os.Handler
import android.util.Log
import app.cast.control.CastControl
import app.cast.control.PlaybackItemState
import app.cast.support.CastSessionManager
import app.cast.util.MainThreadRunner
import app.consent.CastAnalytics
import app.device.connect.DeviceConnectionManager
import app.dispatch.IdTaskRunnable as CastStartTask
import app.dispatch.ActivityRunnable as PauseTask
import app.dispatch.IdTaskRunnable
import app.dispatch.UiTaskRunnable as VolumeUpTask
import app.command.ReleaseTask as StopCastingTask
import logging.DebugLogger
import app.responses.SonyServiceBase
import app.stream.StreamWebServer
import app.stream.LocalStreamSource
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import device.DeviceEvent2
import device.DeviceInfo
import device.ConnectionState as DeviceStatus
import device.DeviceType
import device.connect.DeviceEntry as ConnectSdkDeviceInfo
import com.connectsdk.core.MediaInfo
import com.connectsdk.core.SubtitleInfo
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.command.ServiceCommandError
import remote.common.media.MediaItem
import remote.common.media.local.LocalMediaItem
import remote.common.media.local.audio.AudioItem
import remote.common.media.local.image.ImageItem
import remote.common.media.local.video.VideoItem
import remote.common.media.web.WebMediaItem
import remote.common.media.web.WebsiteMediaItem

object ConnectSdkBridge : CastControl<String> {

    private const val TAG = "CastConnectSdk"
    @JvmField
    var listener: CastSessionManager? = null

    /** [listener], as CastApp sets it at start. */
    var playStateListener: CastSessionManager?
        get() = listener
        set(value) {
            listener = value
        }

    /**
     * Keyed by the hub's device id, while sessionsById is keyed by the session id. Both maps hold
     * the same CastSession2 and lose it together in handleDisconnection.
     */
    val sessionsByDevice = HashMap<String, CastSession2>()
    @JvmField
    val sessionsById = HashMap<String, CastSession2>()
    /**
     * One flag for all sessions: the mute state last read from a TV on connect, which
     * ToggleMuteTask flips and sends.
     */
    var muted = false
    var sessionStore: StreamWebServer? = null
    var retryCount = 0
    var currentMediaItem: MediaItem? = null
    /** Set once a video is cast to a DLNA (Sony) renderer. */
    var dlnaVideoCast = false
    var retryEnabled = false
    /**
     * Starts as Finished.
     */
    var playState: MediaControl.PlayStateStatus = MediaControl.PlayStateStatus.Finished

    val deviceListener = DeviceEventListener()

    /** [deviceListener], as CastApp registers it. */
    val connectionListener: DeviceEventListener
        get() = deviceListener
    var pendingDownload: LocalStreamSource? = null

    /**
     * Which device types get web media through the phone's stream server (1 to 5: Samsung, LG and
     * DLNA renderers, which can't fetch with the page's headers) and which get the page's own
     * address (0), by DeviceType ordinal.
     */
    object TypeMapping {
        @JvmField
        val switchMap = IntArray(DeviceType.values().size).also {
            it[DeviceType.SAMSUNG_TIZEN.ordinal] = 1
            it[DeviceType.SAMSUNG_LEGACY.ordinal] = 2
            it[DeviceType.LG_WEBOS.ordinal] = 3
            it[DeviceType.LG_NetCAST.ordinal] = 4
            it[DeviceType.DLNA.ordinal] = 5
        }
    }

    /** The names the cast runnables (IdTaskRunnable) read these by. */
    val sessions: HashMap<String, CastSession2>
        get() = sessionsById
    /**
     * Reading this before a server is stored in sessionStore throws a NullPointerException through
     * the !!.
     */
    var streamWebServer: StreamWebServer
        get() = sessionStore!!
        set(value) {
            sessionStore = value
        }
    var currentItem: MediaItem?
        get() = currentMediaItem
        set(value) {
            currentMediaItem = value
        }
    var attemptCount: Int
        get() = retryCount
        set(value) {
            retryCount = value
        }
    var m3u8Looper: LocalStreamSource?
        get() = pendingDownload
        set(value) {
            pendingDownload = value
        }

    class DeviceEventListener : DeviceConnectionManager.DeviceEventListener {

        override fun onDeviceEvent(event: DeviceEvent2) {
            // Events without a payload are dropped before their type is checked.
            event.payload ?: return
            if (event.type == DeviceEvent2.Type.DEVICE_STATUS) {
                handleConnectionStatus(event.status as DeviceStatus, event.payload as DeviceInfo)
            }
        }

        private fun handleConnectionStatus(status: DeviceStatus, device: DeviceInfo) {
            // Devices whose entry is not a Connect SDK DeviceEntry (the alias
            // ConnectSdkDeviceInfo) are skipped here.
            val connectableDevice = device.entry as? ConnectSdkDeviceInfo ?: return
            val deviceId = device.id
            if (status == DeviceStatus.CONNECTED) {
                registerConnectedDevice(deviceId, connectableDevice)
            } else if (status == DeviceStatus.DISCONNECTED) {
                // Any status other than CONNECTED or DISCONNECTED changes nothing.
                handleDisconnection(deviceId)
            }
        }

        private fun registerConnectedDevice(deviceId: String, connectableDevice: ConnectSdkDeviceInfo) {
            val sonyDevice = connectableDevice.device
            // The session id is the connect time in milliseconds, as text. Later calls name the
            // session by this id.
            val sessionId = System.currentTimeMillis().toString()
            val mediaPlayer = sonyDevice.getCapability(MediaPlayer::class.java)
            // A TV without the MediaPlayer capability gets no session, so it cannot be cast to.
            // The stop below is still sent to it.
            if (mediaPlayer != null) {
                val volumeControl = sonyDevice.getCapability(VolumeControl::class.java)
                val session = CastSession2(sessionId, sonyDevice, connectableDevice.type, mediaPlayer, volumeControl)
                sessionsByDevice[deviceId] = session
                sessionsById[sessionId] = session
                // A new session is reported as IDLE at position 0.0.
                listener?.registerSession(sessionId, session, PlaybackItemState.PlaybackState.IDLE, 0.0, false)
                // The answers to these two reads seed the volume the player shows and the shared
                // [muted] flag.
                volumeControl?.getVolume(VolumeChangeListener(sessionId))
                volumeControl?.getMute(MuteChangeListener())
            }
            val mc = sonyDevice.getCapability(MediaControl::class.java)
            // Only a media control that is a SonyServiceBase gets a stop, sent with no listener,
            // right after connecting.
            if (mc != null && mc is SonyServiceBase) {
                mc.stop(null)
            }
        }

        private fun handleDisconnection(deviceId: String) {
            if (sessionsByDevice.containsKey(deviceId)) {
                val session = sessionsByDevice[deviceId]
                listener?.onDisconnected(session?.id ?: "")
                sessionsByDevice.remove(deviceId)
                sessionsById.remove(session?.id)
            }
        }

        class VolumeChangeListener(private val sessionId: String) : VolumeControl.VolumeListener {

            /**
             * A failed read reports nothing, so the player keeps whatever volume it had.
             */
            override fun onError(error: ServiceCommandError) {
            }

            override fun onSuccess(volume: Float?) {
                // A null volume is reported as 0.0.
                listener?.onVolume(sessionId, volume?.toDouble() ?: 0.0, true)
            }
        }

        class MuteChangeListener : VolumeControl.MuteListener {
            override fun onError(error: ServiceCommandError) {
            }

            override fun onSuccess(mute: Boolean?) {
                // A null answer counts as not muted.
                muted = mute ?: false
            }
        }

    }

    override fun castStart(sessionId: String, mediaItem: MediaItem) {
        MainThreadRunner.runOnMainThread(CastStartTask(3, mediaItem, sessionId))
    }

    fun playMedia(deviceId: String, item: MediaItem, url: String?) {
        DebugLogger.log("play url=", url, "msg")

        // The id is looked up in sessionsById, so it must be a session id. An unknown id returns
        // before anything is sent.
        val session = sessionsById[deviceId] ?: return
        session.prepareForPlayback()
        val player = session.player
        val audioItem = item as? LocalMediaItem
        // Local items get their type from their class. A video whose path ends in ".webm" in any
        // case, such as "clip.WEBM", gets video/webm, and every other video gets video/mp4. Other
        // local items use their own mimeType.
        val mimeType = if (audioItem != null && audioItem.isLocal) {
            when (audioItem) {
                is ImageItem, is DriveImageItem -> "image/jpeg"
                is VideoItem, is DriveVideoItem -> {
                    if (audioItem.path.endsWith(".webm", ignoreCase = true)) "video/webm" else "video/mp4"
                }
                is AudioItem -> "audio/mp3"
                else -> audioItem.mimeType
            }
        } else {
            // A WebsiteMediaItem cast to an LG webOS, Samsung Tizen, DLNA or Roku TV is labelled
            // video/mp4. Every other remote item keeps its own mimeType.
            val isWebSite = item is WebsiteMediaItem &&
                        (session.type == DeviceType.LG_WEBOS ||
                        session.type == DeviceType.SAMSUNG_TIZEN ||
                        session.type == DeviceType.DLNA || session.type == DeviceType.ROKU)
            if (isWebSite) "video/mp4" else item.mimeType

        }

        // The subtitle and icon are left empty, and the description is a string resource of the
        // app.
        val mediaInfo = MediaInfo.Builder(url, mimeType)
            .setSubtitleInfo(SubtitleInfo.Builder("").build())
            .setTitle(item.title)
            .setIcon("")
            .setDescription(CastApp.getInstance().getString(2131886227))
            .build()

        player.playMedia(mediaInfo, false, object : MediaPlayer.LaunchListener {
            override fun onError(error: ServiceCommandError) {
                Log.e(TAG, "playMedia error ${item.title} $error")
                // Retry once after a delay when retries are enabled
                if (retryEnabled && retryCount < 1) {
                    retryCount++
                    MainThreadRunner.mainHandler.postDelayed(
                        IdTaskRunnable(3, item, deviceId), 3000L
                    )
                    return
                }
                CastAnalytics.logCastFailed(item)
                listener?.onCastResult(deviceId, item, false)
            }

            override fun onSuccess(result: MediaPlayer.MediaLaunchObject?) {
                val launchSession = result
                CastAnalytics.logCastSuccess(item)
                listener?.onCastResult(deviceId, item, true)
                listener?.onPlaybackState(deviceId, PlaybackItemState.PlaybackState.PLAYING)

                // The launch result may be null, in which case the stored AppInfoImpl holds no
                // control and no launch session.
                val mediaControl = launchSession?.mediaControl ?: null
                val launchSessionInfo = launchSession?.launchSession
                val playing = AppInfoImpl(launchSessionInfo, mediaControl)
                session.appInfo = playing

                val oldListener = session.playStateListener
                // The previous launch's listener is unsubscribed through the new media control.
                // The new listener is then subscribed, so play-state events name this item.
                if (oldListener != null && mediaControl != null) {
                    mediaControl.unsubscribePlayState(oldListener)
                }
                val newListener = PlayStateListener(session, deviceId, item)
                session.playStateListener = newListener
                session.appInfo?.control?.subscribePlayState(newListener)

                // The volume is read again after the launch so the player shows the TV's current
                // level.
                session.volumeControl?.getVolume(VolumeReadListener(deviceId))

                // Items of other types leave the duration at 0, which the ticker then reports with
                // each position.
                var mediaDuration = 0L
                when (item) {
                    is VideoItem -> mediaDuration = item.duration
                    is AudioItem -> mediaDuration = item.duration
                    is WebMediaItem -> mediaDuration = item.duration
                    is DriveVideoItem -> mediaDuration = item.duration
                }
                session.durationMs = mediaDuration

                // An image gets a single progress report of 0/0 and no ticker.
                if (item is ImageItem || item is DriveImageItem) {
                    listener?.onProgress(deviceId, 0, 0)
                } else {
                    val ticker = ProgressTicker(session, listener)
                    session.ticker = ticker
                    // The thread has to be started before its looper is read for the handler. The
                    // first tick is posted at once, and after that the ticker posts itself every
                    // second.
                    val thread = ticker.thread
                    thread.start()
                    ticker.handler = Handler(thread.looper)
                    ticker.handler!!.post(ticker.tickRunnable)
                    // The launch time is the base of the elapsed-time position the ticker reports
                    // when the TV gives none.
                    ticker.startedAt = System.currentTimeMillis()
                }
            }
        })

        // Stops the ticker of the media played before and drops it from the session. This runs
        // right after the launch is sent, without waiting for its answer.
        session.ticker?.cancel()
        session.clearPlayback()

        // The player hears that the cast started before the TV has answered. onCastResult follows
        // from the launch listener.
        listener?.onPlayStarted(deviceId, item)
    }

    override fun pause(sessionId: String) {
        // Like every control below, this only posts a task to the main thread. That task finds the
        // session by [sessionId] and does nothing if the session is gone.
        MainThreadRunner.runOnMainThread(PauseTask(sessionId, 2))
    }

    override fun resume(sessionId: String) {
        MainThreadRunner.runOnMainThread(ResumeTask(sessionId, 5))
    }

    override fun seek(sessionId: String, position: Long) {
        MainThreadRunner.runOnMainThread(SeekTask(sessionId, position))
    }

    override fun toggleMute(sessionId: String) {
        MainThreadRunner.runOnMainThread(ToggleMuteTask(sessionId, 3))
    }

    override fun mute(sessionId: String, mute: Boolean) {
        MainThreadRunner.runOnMainThread(MuteTask(sessionId, mute))
    }

    override fun volumeUp(sessionId: String) {
        MainThreadRunner.runOnMainThread(VolumeUpTask(sessionId, 4))
    }

    override fun volumeDown(sessionId: String) {
        MainThreadRunner.runOnMainThread(VolumeDownTask(sessionId, 0))
    }

    override fun volume(sessionId: String, level: Double) {
        MainThreadRunner.runOnMainThread(SetVolumeTask(sessionId, level))
    }

    override fun stopCasting(sessionId: String) {
        MainThreadRunner.runOnMainThread(StopCastingTask(sessionId, 0))
    }

}

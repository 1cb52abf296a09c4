// Stand-in for the AirPlay mirroring sender module (com.dalvevan.airplay_mirror_sender), which is
// not in the tree and would outgrow its callers. It keeps the app's side running: connect, pair
// and disconnect report to the listeners as a sender that reaches the device at once; a mirror
// session runs the app's own screen capture (MirrorCaptureManager) and takes the encoded stream
// through dataCallback, where the real sender would pack it for the Apple TV. Nothing goes out on
// the network, and scanning finds no devices.
package com.dalvevan.airplay_mirror_sender

import airplay.mirror.AirPlayState
import airplay.mirror.AirplayMirrorParams
import airplay.mirror.MirrorStatus
import airplay.mirror.MirrorWorker
import android.media.MediaCodec
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.capture.CaptureEvent
import app.capture.CaptureEventType
import app.capture.CaptureListener
import app.capture.CaptureState
import app.capture.DataCallback
import app.capture.MirrorCaptureManager
import app.capture.MirrorStartParams
import app.dispatch.SimpleRunnable
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

object AirPlayController : CaptureListener {
    interface ConnectListener {
        fun onConnectState(uuid: String, success: Boolean)
        fun onPair(uuid: String, isPin: Boolean)
        fun onConnecting(uuid: String)
        fun onDisconnected(uuid: String)
        fun onError(msg: String)
        fun onStatusChanged(uuid: String, status: MirrorStatus)
        fun onStateChanged(state: AirPlayState)
    }

    /** The sender's input: the capture's streams, and whole encoded frames (the media player's video cast). */
    interface SenderDataCallback : DataCallback {
        fun onData(data: ByteArray, length: Int)
    }

    interface StatusListener {
        fun onMirrorStopped(uuid: String)
        fun onMirrorStarted(uuid: String)
        fun onMirrorStatusChanged(uuid: String, status: MirrorStatus)
        fun onStateChanged(state: AirPlayState)
        fun onError(msg: String)
        fun onDeviceConnected(uuid: String, flag: Boolean)
        fun onDeviceDisconnected(uuid: String, flag: Boolean)
    }

    var mirrorStatus = MirrorStatus.DISCONNECTED
        private set

    private val statusListeners = CopyOnWriteArrayList<StatusListener>()
    private val connectListeners = CopyOnWriteArrayList<ConnectListener>()
    private val pending = ConcurrentLinkedQueue<Runnable>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var tokenFilePath = ""
    private var appName = ""
    private var connectedUuid = ""
    private var mirrorActivity = WeakReference<FragmentActivity>(null)
    private var mirrorParams: AirplayMirrorParams? = null

    /** Where the capture's encoded stream goes while mirroring; the real sender sends it to the device. */
    val dataCallback: SenderDataCallback = object : SenderDataCallback {
        override fun onData(data: ByteArray, length: Int) {}
        override fun onVideoData(csd: ByteArray, sps: ByteArray, pts: Long, isKeyFrame: Boolean, hasColorAspects: Boolean) {}
        override fun onAudioData(data: ByteBuffer, info: MediaCodec.BufferInfo) {}
        override fun onAudioRawData(data: ShortArray, pts: Long) {}
        override fun onAudioRawData(data: FloatArray, pts: Long) {}
    }

    fun init(tokenFilePath: String, appName: String) {
        this.tokenFilePath = tokenFilePath
        this.appName = appName
    }

    fun addStatusListener(listener: StatusListener) {
        if (!statusListeners.contains(listener)) statusListeners.add(listener)
    }

    fun addStatusListener(listener: ConnectListener) {
        if (!connectListeners.contains(listener)) connectListeners.add(listener)
    }

    /** Looks for AirPlay receivers; none answer here. */
    fun scan() {}

    fun connect(uuid: String) {
        post {
            connectListeners.forEach {
                it.onConnecting(uuid)
                it.onStateChanged(AirPlayState.CONNECTING)
            }
            statusListeners.forEach { it.onStateChanged(AirPlayState.CONNECTING) }
            connectedUuid = uuid
            connectListeners.forEach {
                it.onStateChanged(AirPlayState.CONNECTED)
                it.onConnectState(uuid, true)
            }
            statusListeners.forEach {
                it.onStateChanged(AirPlayState.CONNECTED)
                it.onDeviceConnected(uuid, false)
            }
        }
    }

    /** Starts the session with the device [uuid]: the same as connect. */
    @JvmStatic
    fun start(uuid: String) = connect(uuid)

    /** A PIN the device asked for; the session goes on as connected. */
    fun setPairCode(pin: String) {
        val uuid = connectedUuid
        post { connectListeners.forEach { it.onConnectState(uuid, true) } }
    }

    @JvmStatic
    fun disconnect() {
        stopMirror()
        val uuid = connectedUuid
        connectedUuid = ""
        post {
            connectListeners.forEach {
                it.onStateChanged(AirPlayState.DISCONNECTED)
                it.onDisconnected(uuid)
            }
            statusListeners.forEach {
                it.onStateChanged(AirPlayState.DISCONNECTED)
                it.onDeviceDisconnected(uuid, false)
            }
        }
    }

    fun startMirror(activity: FragmentActivity, params: AirplayMirrorParams) {
        mirrorActivity = WeakReference(activity)
        mirrorParams = params
        setMirrorStatus(MirrorStatus.CONNECTING)
        mainHandler.post(MirrorWorker(0))
    }

    /** Starts the screen capture of the session startMirror set up. */
    fun capture() {
        val activity = mirrorActivity.get()
        val params = mirrorParams
        if (activity == null || params == null) {
            setMirrorStatus(MirrorStatus.DISCONNECTED)
            return
        }
        setMirrorStatus(MirrorStatus.CONNECTED)
        MirrorCaptureManager.addListener(this)
        MirrorCaptureManager.startCapture(
            dataCallback,
            MirrorStartParams(
                params.enableSystemAlert, params.videoWidth, params.videoHeight, params.videoBitrate,
                params.videoFrameRate, params.videoIFrameInterval, params.videoRenderType, params.enableAudio,
                "audio/mp4a-latm", 2, 48000, 128000,
                params.notificationIcon, params.notificationTitle, params.notificationContent, params.notificationClickTargets
            ),
            activity
        )
    }

    fun stopMirror() {
        if (mirrorStatus == MirrorStatus.DISCONNECTED) return
        MirrorCaptureManager.removeListener(this)
        MirrorCaptureManager.onProjectionStopped()
        setMirrorStatus(MirrorStatus.DISCONNECTED)
        val uuid = connectedUuid
        post { statusListeners.forEach { it.onMirrorStopped(uuid) } }
    }

    /** Runs the listener calls queued for the main thread (posted as SimpleRunnable). */
    @JvmStatic
    fun runPending() {
        while (true) {
            val task = pending.poll() ?: break
            task.run()
        }
    }

    override fun onCaptureEvent(event: CaptureEvent) {
        if (event.eventType != CaptureEventType.STATUS) return
        when (event.subType) {
            CaptureState.CAPTURING -> {
                setMirrorStatus(MirrorStatus.STREAMING)
                val uuid = connectedUuid
                post { statusListeners.forEach { it.onMirrorStarted(uuid) } }
            }
            CaptureState.IDLE -> stopMirror()
        }
    }

    private fun setMirrorStatus(status: MirrorStatus) {
        mirrorStatus = status
        val uuid = connectedUuid
        post {
            connectListeners.forEach { it.onStatusChanged(uuid, status) }
            statusListeners.forEach { it.onMirrorStatusChanged(uuid, status) }
        }
    }

    private fun post(task: () -> Unit) {
        pending.add(Runnable(task))
        mainHandler.post(SimpleRunnable(1))
    }
}

/*
 * Runs a screen-mirroring session to a TV. It checks the target address, starts the native sender
 * on a private handler thread and, once connected, starts screen capture, passing each encoded
 * video frame and each audio buffer to the native sender. The status moves from DISCONNECTED to
 * CONNECTING in start, to CONNECTED in onConnected, and to MIRRORING when capture reports
 * CAPTURING. It returns to DISCONNECTED on stop, connect failure or teardown. Each status change
 * and error goes to registered SenderListeners as a SenderEvent, and init must run first because
 * handler and appContext are set only there.
 */
package com.dalvevan.googlecast_sender

import android.content.Context
import android.content.Intent
import android.media.MediaCodec
import android.os.Handler
import android.os.HandlerThread
import androidx.fragment.app.FragmentActivity
import app.capture.CaptureEvent
import app.capture.CaptureEventType
import app.capture.MirrorCaptureManager
import app.capture.CaptureListener
import app.capture.CaptureState
import app.capture.DataCallback
import app.capture.MirrorStartParams
import app.capture.StopCaptureTask
import app.capture2.VideoRenderType
import java.lang.ref.WeakReference
import java.net.Inet4Address
import java.net.InetAddress
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import app.castsender.ConnectError
import app.castsender.SenderEvent as CustomEvent
import app.castsender.SenderEvent.Type as EventType
import app.castsender.SenderState as CloudProvider

/**
 * As an object there is one session per process, and MirrorCaptureManager calls it back both as
 * CaptureListener and as DataCallback.
 */
object GoogleCastSenderManager : CaptureListener, DataCallback {
    private val TAG = "GoogleCastSenderManager"

    /**
     * Native start, native stop and video writes are posted here, so they run one at a time in
     * post order, away from the caller's thread.
     */
    private val handerThread = HandlerThread("google_cast_sender_manager")
    /**
     * Only a weak reference is held; if the activity is collected before onConnected runs, the
     * session is stopped instead of starting capture.
     */
    private var hostActivity = WeakReference<FragmentActivity>(null)
    private val senderListeners = CopyOnWriteArrayList<SenderListener>()

    private lateinit var handler: Handler
    private var status = CloudProvider.DISCONNECTED
    /**
     * Stored before the address is validated, so connect-failure and status events always carry
     * the address that was requested.
     */
    private var targetMirrorIp: String? = null
    private lateinit var appContext: Context

    ///////////////////////////////////////////////////////////////////////////
    // prop with capture params
    //////////////////////////////////////////////////////////////////////////
    var enableSystemAlert = true
    /**
     * These settings are read only when start posts the native start (width, height) and when
     * onConnected builds the capture params, so changing them mid-session takes effect from the
     * next start.
     */
    var enabledAudio = true
    /**
     * Simulates the audio data transmission interval period.
     */
    var fakeAudioSendGapTime = 20L
    var videoWidth = 1280
    var videoHeight = 720
    var videoBitrate = 2000_000
    var videoFrameRate = 60
    var videoRenderType: VideoRenderType = VideoRenderType.Default
    var notificationTitle: String = ""
    var notificationContent: String = "mirroring"
    /**
     * Must be positive before start is called, otherwise start throws IllegalStateException.
     */
    var notificationIcon: Int = 0
    var notificationClickTargets: ArrayList<Intent> = ArrayList()

    ///////////////////////////////////////////////////////////////////////////
    // public methods
    //////////////////////////////////////////////////////////////////////////
    fun addListener(listener: SenderListener) {
        // Adding the same listener twice is ignored, so each listener gets each event once.
        if (!senderListeners.contains(listener)) senderListeners.add(listener)
    }

    fun removeListener(listener: SenderListener) {
        if (senderListeners.contains(listener)) senderListeners.remove(listener)
    }

    /**
     * Call once, before any other method: a second call would start the same HandlerThread again,
     * which throws IllegalThreadStateException.
     */
    fun init(appContext: Context) {
        try {
            // A load failure is swallowed, so init still finishes and sets up the handler.
            System.loadLibrary("sender")
        } catch (error: UnsatisfiedLinkError) {
            // ignored when the native library cannot be loaded
        }
        handerThread.start()
        handler = Handler(handerThread.looper)
        this.appContext = appContext
    }

    /**
     * @param activity The host activity.
     *
     * @param ip The IP address of the Tv
     * @param port The port of the tv
     */
    fun start(activity: FragmentActivity, ip: String, port: Int) {
        // Only an active MIRRORING session blocks a new start; the other states fall through.
        if (status == CloudProvider.MIRRORING) return

        // Checked before any state is touched, so a throw leaves the previous session state as it
        // was.
        if (notificationIcon <= 0) {
            throw IllegalStateException("notificationIcon cannot be empty, please set notificationIcon")
        }

        hostActivity = WeakReference(activity)
        targetMirrorIp = ip

        if (!isIPv4(ip) || port <= 0) {
            status = CloudProvider.DISCONNECTED
            notifyStatus(status)
            notifyEvent(CustomEvent(EventType.ERROR, ConnectError.CONNECT_FAILED, ip))
            return
        }

        handler.post {
            startMirrorNative(
                ip,
                port,
                videoWidth,
                videoHeight,
                0,
                false,
            )
        }
        // Set right after posting on the caller's thread; onConnected acts only while the status
        // is still CONNECTING.
        status = CloudProvider.CONNECTING
        notifyStatus(status)
    }

    /**
     * The native stop is queued on the handler thread, while the capture stop and status change
     * happen at once on the caller's thread.
     */
    fun stop(isAudible: Boolean = false) {
        handler.post { stopMirrorNative() }
        onStop(isAudible)
    }

    fun isConnect() = CloudProvider.CONNECTED == status
    fun isMirror() = CloudProvider.MIRRORING == status


    fun getMirrorStatus() = status

    ///////////////////////////////////////////////////////////////////////////
    // capture delegate
    //////////////////////////////////////////////////////////////////////////

    override fun onCaptureEvent(event: CaptureEvent) {
        when (event.eventType) {
            CaptureEventType.STATUS -> {
                val subType = event.subType
                // CAPTURING is the only path to MIRRORING; IDLE tears the session down through
                // stop with isAudible false.
                if (subType == CaptureState.CAPTURING) {
                    status = CloudProvider.MIRRORING
                    notifyStatus(status)
                } else if (subType == CaptureState.IDLE) {
                    // Capture is stopping
                    stop()
                }
            }

            CaptureEventType.ERROR -> {
                // Capture failed, so the session is torn down through the handler thread.
                stop()
            }

            CaptureEventType.CUSTOM -> {
                notifyEvent(CustomEvent(EventType.CUSTOM, event.subType, event.param))
            }
        }
    }

    /**
     * Only the encoded frameData is forwarded; frameRawData is not passed on, and frames flagged
     * as dropped are skipped.
     */
    override fun onVideoData(
        frameRawData: ByteArray,
        frameData: ByteArray,
        timestampUs: Long,
        isKeyFrame: Boolean,
        isDropped: Boolean
    ) {
        if (isDropped) return

        // With EGL rendering a frame reaching here at time t is written at about t+200 ms;
        // otherwise it is queued at once behind any pending handler work.
        val delayedMillis = if (videoRenderType == VideoRenderType.EGL) {
            // frames from EGL rendering are sent with a delay
            200L
        } else {
            0L
        }

        handler.postDelayed({
            writeVideoFrameFromEncodedData(frameData, timestampUs, isKeyFrame, false)
        }, delayedMillis)

    }

    override fun onAudioData(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        // Copying the remaining bytes moves the buffer's position to its limit.
        val data = ByteArray(buffer.remaining())
        buffer.get(data)
        // The timestamp comes from the monotonic clock at the time of the callback, e.g.
        // 5,000,000,000 ns becomes 5,000,000 µs.
        val timestampUs =System.nanoTime() / 1000
        writeAudioFrameFromEncodedData(data, timestampUs)
    }

    override fun onAudioRawData(shortBuffer: ShortArray, timestampUs: Long) {
        val floatArray = pcm16ToFloat(shortBuffer)
        writeAudioRawData(floatArray, timestampUs)
    }

    override fun onAudioRawData(floatArray: FloatArray, timestampUs: Long) {
        writeAudioRawData(floatArray, timestampUs)
    }

    ///////////////////////////////////////////////////////////////////////////
    // manager
    //////////////////////////////////////////////////////////////////////////
    internal fun onConnected() {
        // A late connect callback after stop or failure (status no longer CONNECTING) is ignored.
        if (status != CloudProvider.CONNECTING) return

        val lastActivity = hostActivity.get()
        if (lastActivity != null) {
            // The listener is registered before capture starts, so the first CAPTURING status is
            // not missed.
            MirrorCaptureManager.addListener(this)
            MirrorCaptureManager.startCapture(
                this,
                getParams(),
                lastActivity,
            )
            status = CloudProvider.CONNECTED
            notifyStatus(status)
        } else {
            stop()
        }
    }

    /**
     * Resets to DISCONNECTED whatever the current status, and reports the last requested address
     * with the error.
     */
    internal fun onConnectFailed() {
        status = CloudProvider.DISCONNECTED
        notifyStatus(status)
        notifyEvent(CustomEvent(EventType.ERROR, ConnectError.CONNECT_FAILED, targetMirrorIp))
    }

    private fun onStop(stopRequested: Boolean = false) {
        val from = CloudProvider.DISCONNECTED
        // Returns early when already DISCONNECTED, so repeated stop calls (for example a late IDLE
        // event) post no second StopCaptureTask and emit no duplicate status.
        if (from == status) return

        // The flag is set before the stop task is posted to the capture manager's handler.
        MirrorCaptureManager.stopRequested = stopRequested
        MirrorCaptureManager.handler.post(StopCaptureTask())
        MirrorCaptureManager.removeListener(this)
        status = CloudProvider.DISCONNECTED
        notifyStatus(status)
    }

    /**
     * Stops capture and resets status without posting a native stop.
     */
    internal fun onTeardown() {
        onStop(stopRequested = false)
    }

    ///////////////////////////////////////////////////////////////////////////
    // utils fun
    //////////////////////////////////////////////////////////////////////////

    @Suppress("SameParameterValue")
    private fun notifyStatus(status: CloudProvider) {
        notifyEvent(CustomEvent(EventType.STATUS, status, targetMirrorIp))
    }

    private fun notifyEvent(e: CustomEvent) {
        // Notifications from different threads are delivered one at a time, and listeners are
        // called on whichever thread changed the status.
        synchronized(senderListeners) {
            for (listener in senderListeners) {
                listener.onEvent(e)
            }
        }
    }

    /**
     * Builds capture parameters from the current property values; fakeAudioSendGapTime becomes the
     * params' pollIntervalMs.
     */
    private fun getParams(): MirrorStartParams {
        val params = MirrorStartParams(
            enableSystemAlert,
            videoWidth,
            videoHeight,
            videoBitrate,
            videoFrameRate,
            1,
            videoRenderType,
            enabledAudio,
            "",
            4,
            48000,
            192000,
            notificationIcon,
            notificationTitle,
            notificationContent,
            notificationClickTargets
        )
        params.markStopped()
        params.pollIntervalMs = fakeAudioSendGapTime
        return params
    }

    private fun pcm16ToFloat(pcm16: ShortArray): FloatArray {
        val out = FloatArray(pcm16.size)
        for (i in pcm16.indices) {
            // Scales by the Short maximum, e.g. 16384 becomes about 0.5 and 32767 becomes 1.0.
            out[i] = pcm16[i] / 32767.0f
        }
        return out
    }



    ///////////////////////////////////////////////////////////////////////////
    // tool
    //////////////////////////////////////////////////////////////////////////
    private fun isIPv4(ip: String): Boolean {
        return try {
            val address = InetAddress.getByName(ip)
            // Ensure the input string is a literal IPv4 address and not resolved from a hostname
            (address.hostAddress == ip && address is Inet4Address)
        } catch (e: Exception) {
            false
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // native fun (the sender library; GoogleCastSenderNative stands in where it can't be loaded)
    //////////////////////////////////////////////////////////////////////////
    private fun writeVideoFrameFromEncodedData(
        frameData: ByteArray,
        timestampUs: Long,
        isKeyFrame: Boolean,
        inPriority: Boolean
    ) = GoogleCastSenderNative.writeVideoFrameFromEncodedData(frameData, timestampUs, isKeyFrame, inPriority)

    /**
     * Video writes run on the handler thread, while audio writes run directly on whichever thread
     * delivers the audio callback.
     */
    private fun writeAudioFrameFromEncodedData(
        frameData: ByteArray,
        timestampUs: Long,
    ) = GoogleCastSenderNative.writeAudioFrameFromEncodedData(frameData, timestampUs)

    private fun writeAudioRawData(
        floatArray: FloatArray,
        timestampUs: Long,
    ) = GoogleCastSenderNative.writeAudioRawData(floatArray, timestampUs)

    private fun startMirrorNative(
        ip: String, port: Int, width: Int, height: Int, fps: Int, useEGL: Boolean,
    ) = GoogleCastSenderNative.startMirrorNative(ip, port, width, height, fps, useEGL)

    private fun stopMirrorNative() = GoogleCastSenderNative.stopMirrorNative()

    /**
     * Gets every status change, error and custom capture event, on the thread that raised it.
     */
    interface SenderListener {
         fun onEvent(e: CustomEvent)
    }

}

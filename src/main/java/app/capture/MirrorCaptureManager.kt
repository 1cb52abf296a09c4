/*
 * Runs one screen-mirroring start as a singleton. startCapture sets PREPARING and then, on the UI
 * thread, checkOverlayPermission may prompt for the overlay permission before requestScreenCapture
 * asks for projection consent through launchForResult. Listeners get STATUS events from setState
 * and CUSTOM events for each permission prompt. StateListener turns recorder status into
 * CAPTURING, while an IDLE status or a projection stop posts StopCaptureTask to the capture
 * thread's handler. startParams and dataCallback are lateinit and only assigned in
 * checkOverlayPermission, so StateListener and AudioPumpTask must not run before it.
 */
package app.capture

import android.content.Context
import android.content.Intent
import android.media.AudioFormat
import android.media.MediaCodec
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.capture2.RecordManager
import com.dalvevan.cast.universal.CastApp
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

object MirrorCaptureManager {

    /**
     * The thread is started in init so that handler can be built on its looper. StopCaptureTask
     * and the reposted AudioPumpTask run on it.
     */
    internal val captureThread: HandlerThread = HandlerThread("mirror_capture_manager")
    internal lateinit var handler: Handler

    /**
     * The property's generated setter would also be setState(CaptureState) and clash with the
     * method below that notifies listeners. Renaming it on the JVM avoids that clash.
     */
    @set:JvmName("assignState")
    internal var state = CaptureState.IDLE

    internal var outputSink: RecordManager? = null
    internal lateinit var context: CastApp
    internal var mediaProjection: MediaProjection? = null
    /**
     * Copy-on-write, so the loops below can iterate while listeners are added or removed. Null
     * entries are skipped with ?.
     */
    private val listeners = CopyOnWriteArrayList<CaptureListener?>()
    internal lateinit var startParams: MirrorStartParams
    internal lateinit var dataCallback: DataCallback

    internal val isApi26Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    // Counts RECORDING reports; with audio enabled, capturing begins on the second one.
    internal var audioTicks = 0

    // When set, a pending start is dropped and the state returns to IDLE.
    internal var stopRequested = false

    init {
        captureThread.start()
        handler = Handler(captureThread.looper)
    }

    // ── Listener registry ─────────────────────────────────────────────────────

    fun addListener(listener: CaptureListener) {
        // Duplicates are ignored, so each listener gets each event once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: CaptureListener) {
        if (listeners.contains(listener)) listeners.remove(listener)
    }

    /**
     * State is assigned before listeners are notified, so a listener that reads state sees
     * newState. Listeners run on the calling thread.
     */
    internal fun setState(newState: CaptureState) {
        state = newState
        synchronized(listeners) {
            for (l in listeners) {
                l?.onCaptureEvent(CaptureEvent(CaptureEventType.STATUS, newState, null))
            }
        }
    }

    /**
     * Wraps the event name and value in a CUSTOM event. Both permission prompts in this object
     * send the value 0.
     */
    fun dispatchCustomEvent(eventName: String, value: Int?) {
        synchronized(listeners) {
            for (l in listeners) {
                l?.onCaptureEvent(CaptureEvent(CaptureEventType.CUSTOM, eventName, value))
            }
        }
    }

    /**
     * PREPARING is set at once on the calling thread. The UI-thread step then returns early unless
     * state is still PREPARING when it runs.
     */
    fun startCapture(dataCallback: DataCallback, params: MirrorStartParams, activity: FragmentActivity) {
        setState(CaptureState.PREPARING)
        activity.runOnUiThread { checkOverlayPermission(dataCallback, params, activity) }
    }

    // ── Status Listener ───────────────────────────────────────────────────────

    internal val stateListener = StateListener()

    /**
     * As a nested class it reads the object's fields directly. Any RECORDING report touches
     * startParams, which throws if checkOverlayPermission has not assigned it yet.
     */
    internal class StateListener : app.capture.StateListener {
        override fun onStatus(status: RecordState) {
            when (status) {
                // With audio on, the first RECORDING is ignored and the second sets CAPTURING. Ticks
                // 1, 3, 4… return early. audioTicks is reset only in checkOverlayPermission.
                RecordState.RECORDING -> if (startParams.enableAudio) {
                    audioTicks++
                    if (2 == audioTicks) setState(CaptureState.CAPTURING) else return
                } else setState(CaptureState.CAPTURING)
                // IDLE takes the same path as MediaProjection.Callback.onStop.
                RecordState.IDLE -> onProjectionStopped()
            }
        }
    }

    // ── Projection Callback ───────────────────────────────────────────────────

    internal val projectionCallback = ProjectionStopCallback()

    /**
     * Forwards a projection stop to onProjectionStopped, the same path an IDLE status takes.
     */
    internal class ProjectionStopCallback : MediaProjection.Callback() {
        override fun onStop() {
            onProjectionStopped()
        }
    }

    /**
     * Clears any pending stop request and hands teardown to the capture thread, so callers on any
     * thread end up on the same thread.
     */
    fun onProjectionStopped() {
        stopRequested = false
        handler.post(StopCaptureTask())
    }

    // ── Fake audio pump — only runs while CAPTURING ───────────────────────────

    internal val audioPumpTask = AudioPumpTask()

    /**
     * Runs only while state is CAPTURING and reposts itself after each tick. The first check ends
     * the loop once state changes, so a later capture has to post it again.
     */
    internal class AudioPumpTask : Runnable {
        override fun run() {
            if (state != CaptureState.CAPTURING) return

            // The timestamp is in 100 ns units. For example, nanoTime 2,000,000,000 gives pts
            // 20,000,000.
            val pts = System.nanoTime() / 100
            "write fake Audio Data 512 B, pts= $pts"
            // A non-empty audioFormat sends a zeroed 512-byte buffer with a default BufferInfo.
            // Otherwise 512 silent samples are sent in the type that audioFormatParam selects.
            if (startParams.audioFormat!!.length > 0) {
                dataCallback.onAudioData(ByteBuffer.allocate(512), MediaCodec.BufferInfo())
            } else {
                // Any other encoding sends nothing this tick, but the task still reschedules.
                when (startParams.audioFormatParam) {
                    AudioFormat.ENCODING_PCM_16BIT -> {
                        dataCallback.onAudioRawData(ShortArray(512), pts)
                    }
                    AudioFormat.ENCODING_PCM_FLOAT -> {
                        dataCallback.onAudioRawData(FloatArray(512), pts)
                    }
                }
            }

            // With the default pollIntervalMs of 40, this gives about 25 ticks per second.
            handler.postDelayed(this, startParams.pollIntervalMs)
        }
    }

    fun checkOverlayPermission(callback: DataCallback, params: MirrorStartParams, activity: FragmentActivity) {
        // This step returns if a stop has already moved state on between startCapture and this
        // UI-thread call.
        if (state !in arrayOf(CaptureState.PREPARING)) return

        // A stop requested during preparation is used up here: the flag resets and state goes back
        // to IDLE without any prompt.
        if (stopRequested) { stopRequested = false; setState(CaptureState.IDLE); return }

        // Per-start reset, so the two-RECORDING rule counts from this start.
        audioTicks = 0
        dataCallback = callback
        startParams = params

        // The overlay permission is only requested below Android 11 (API 30).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && Settings.canDrawOverlays(activity).not() && params.enableSystemAlert) {
            // Listeners hear about the prompt before the settings screen opens. The return is
            // handled by UiEventHandler wrapping OverlayPermissionHandler, and this call does not
            // go on to request projection.
            dispatchCustomEvent("EVENT_SYSTEM_OVERLAY_PERMISSION", 0)

            val overlay = OverlayPermissionHandler(0, activity, params)
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                .setData(Uri.parse("package:${activity.packageName}"))
            activity.launchForResult(ActivityResultContracts.StartActivityForResult(), intent, UiEventHandler(overlay, 0))

            return
        }

        requestScreenCapture(activity)
    }

    /**
     * Reached either directly or after the overlay prompt. It repeats the PREPARING and
     * stopRequested checks because the user may have spent time in settings.
     */
    fun requestScreenCapture(activity: FragmentActivity) {
        if (state !in arrayOf(CaptureState.PREPARING)) return
        if (stopRequested) { stopRequested = false; setState(CaptureState.IDLE); return }
        val resultHandler = ProjectionResultHandler(activity, 0)

        val mgr = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val intent = mgr.createScreenCaptureIntent()

        // Listeners are told before the consent dialog opens. The user's answer arrives at
        // ActivityCallback wrapping ProjectionResultHandler.
        dispatchCustomEvent("EVENT_MEDIA_PROJECTION_PERMISSION", 0)

        activity.launchForResult(ActivityResultContracts.StartActivityForResult(), intent, ActivityCallback(resultHandler))
    }
}

/*
 * Forces steady redraws by putting a tiny overlay window, one that takes no focus or touches, in
 * the top-left corner and invalidating it on a timer. start replaces an existing overlay by
 * stopping first, and stop removes the view and cancels the timer. Both methods are synchronized
 * on the object, and running changes only when the window call succeeds.
 */
package app.capture

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import java.util.Timer
import java.util.TimerTask

// Adds a 10x10 overlay view and invalidates it every 60 ms.
@SuppressLint("StaticFieldLeak")
object ScreenPuller {
    @SuppressLint("StaticFieldLeak")
    private var overlayView: TextView? = null
    private var timer: Timer? = null

    @Synchronized
    fun start(context: Context) {
        // A second start tears down the earlier view and timer before adding new ones.
        if (running) {
            stop(context)
        }

        try {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val layoutParams = WindowManager.LayoutParams()

            // From API 34 on, type keeps the LayoutParams default, an application window. Below
            // that, an overlay type is chosen by version, and it needs the permission that
            // MirrorCaptureManager asks for below API 30.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
            }
            // The view takes neither focus nor touches, so input reaches the windows below it.
            layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            layoutParams.format = PixelFormat.TRANSLUCENT
            layoutParams.width = 10
            layoutParams.height = 10
            layoutParams.gravity = Gravity.LEFT or Gravity.TOP

            overlayView = TextView(context)

            // If the window cannot be added, this throws. The catch then returns with running
            // still false and no timer created.
            wm.addView(overlayView, layoutParams)

            timer = Timer()
            // The task fires at once and then every 60 ms, on the Timer's own background thread
            // rather than the UI thread.
            timer!!.schedule(PullTask(), 0, 60)
        } catch (e: Exception) {
            "launch ScreenPuller error " + e.message
            e.printStackTrace()

            return
        }

        running = true
    }

    @Synchronized
    fun stop(context: Context) {
        if (!running) {
            return
        }

        try {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // overlayView and timer keep their old references after stop and are replaced on the
            // next start.
            wm.removeView(overlayView)
            if (timer != null) {
                timer!!.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()

            return
        }

        running = false
    }

    /**
     * Read and written only inside the synchronized start and stop, and set only after their
     * window call succeeds.
     */
    private var running = false

    /**
     * This runs on the Timer thread, so it posts to the view's thread instead of touching the
     * view, because invalidate is a UI-thread call.
     */
    internal class PullTask : TimerTask() {
        override fun run() {
            if (overlayView != null) {
                overlayView!!.post(InvalidateTask) //更新界面
            }
        }
    }

    /**
     * One stateless Runnable shared by every tick, so a post allocates no new object.
     */
    internal object InvalidateTask : Runnable {
        override fun run() {
            if (overlayView != null) {
                overlayView!!.invalidate()
            }
        }
    }
}

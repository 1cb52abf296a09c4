package app.command

import android.os.Handler
import android.os.HandlerThread
import app.cast.support.CastSessionManager
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError

/**
 * Asks a Connect SDK TV for its play position once a second and reports it with the session's
 * duration. Where the TV doesn't answer, the time since the launch is reported.
 */
class ProgressTicker(private val session: CastSession2, private val listener: CastSessionManager?) {
    val thread = HandlerThread("cast_progress")
    var handler: Handler? = null
    var startedAt = 0L
    @Volatile
    private var cancelled = false

    val tickRunnable: Runnable = object : Runnable {
        override fun run() {
            if (cancelled) return
            val control = session.appInfo?.mediaControl
            if (control == null) {
                report(System.currentTimeMillis() - startedAt)
            } else {
                control.getPosition(object : MediaControl.PositionListener {
                    override fun onSuccess(position: Long?) = report(position ?: 0L)
                    override fun onError(error: ServiceCommandError?) = report(System.currentTimeMillis() - startedAt)
                })
            }
            handler?.postDelayed(this, 1000L)
        }
    }

    private fun report(position: Long) {
        if (!cancelled) listener?.onProgress(session.id, position, session.durationMs)
    }

    fun cancel() {
        cancelled = true
        handler?.removeCallbacks(tickRunnable)
        thread.quitSafely()
    }
}

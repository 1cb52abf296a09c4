package app.dispatch

import ActionCallback
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.media3.exoplayer.audio.DefaultAudioSink
import com.applovin.impl.i4_2
import com.applovin.impl.l8_2
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.view.AirPlayDevelopDialog
import com.inmobi.media.l9_2
import app.insets.WindowInsetsTracker
import app.command.CommandSession
import firetv.remote.HttpsRemoteController

/** Runs one of several deferred actions on a single target, selected by [kind]. */
class SafeTask(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> l9_2.e(target as l9_2)
            1 -> {
                val view = (target as WindowInsetsTracker).view
                (view.parent as? ViewGroup)?.removeView(view)
            }
            2 -> {
                val session = target as CommandSession
                // Order matters: drop the pending timeout first so it cannot fire during teardown,
                // let the thread stop after its queue drains, wait with join, and only then reset
                // the position to zero.
                session.handler?.removeCallbacks(session.timeout)
                session.thread.quitSafely()
                session.thread.join()
                session.manager?.updatePosition(session.request.id, 0L, 0L)
            }
            3 -> i4_2.l(target as i4_2)
            4 -> l8_2.c(target as WebView)
            5 -> MaxAdPlacer.c(target as MaxAdPlacer)
            6 -> {
                (target as VideoAudioPlayActivity).isControlVisible = true
            }
            7 -> {
                val dialog = AirPlayDevelopDialog().apply {
                    callback = ActionCallback(2)
                }
                val fragmentManager = (target as FragmentActivity).supportFragmentManager
                val tag = dialog.dialogTag
                // add the dialog only if it is not already showing
                if (fragmentManager.findFragmentByTag(tag) == null) {
                    val transaction = androidx.fragment.app.a_2(fragmentManager)
                    transaction.c(0, dialog, tag, 1)
                    transaction.e(true)
                }
                Unit
            }
            8 -> {
                val sink = target as DefaultAudioSink

                // When k0 reaches 300000, P0 is set on the owning object and the counter restarts
                // from zero.
                if (sink.k0 >= 300000) {
                    val afterDrainListener = sink.s.`this$0`
                    afterDrainListener.P0 = true
                    sink.k0 = 0L
                }

                Unit
            }
            else -> {
                (target as () -> Unit)()
                // Incremented only after the action returns; if the action throws, the count is
                // unchanged.
                HttpsRemoteController.retryCount += 1
            }
        }
    }

}

package app.dispatch

import android.app.Activity
import android.webkit.WebView
import androidx.media3.exoplayer.audio.AudioSink
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import com.dalvevan.cast.universal.ui.view.TitleView
import com.inmobi.media.Ia_2
import com.inmobi.media.Yd
import com.inmobi.media.we
import app.cast.ui.UiCallbackTask
import app.cast.util.animateFade
import firetv.remote.HttpsRemoteController

/** Runs one of several deferred actions with one argument, selected by [kind]. */
class WorkTask(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : Runnable {

    /** Token check for [host]; runs as kind 6. */
    constructor(channel: String, host: String) : this(6, host, channel)

    override fun run() {
        when (kind) {
            0 -> Ia_2.a(target as Ia_2, arg as String)
            1 -> we.a(target as we, arg as Yd)

            2 -> com.applovin.impl.mediation.h_2.d(target as com.applovin.impl.mediation.h_2, arg as Activity)
            3 -> com.vungle.ads.internal.ui.d_2.a(target as com.vungle.ads.internal.ui.d_2, arg as WebView)
            4 -> {
                (target as TitleView).leftImg.animateFade(show = true)
                (arg as SmallPaymentActivity).isCloseVisible = true
            }

            5 -> {
                val trackConfig = arg as AudioSink.a_2
                val eventDispatcher = (target as androidx.media3.exoplayer.audio.c_2.b_2).`this$0`.F0
                val handler = eventDispatcher.a
                if (handler != null) {
                    // With no handler on the dispatcher, nothing is posted and the track config is
                    // dropped.
                    handler.post(ActionRunnable5(8, eventDispatcher, trackConfig))
                }
            }

            else -> {
                val thread = HttpsRemoteController.thread
                val callback2 = UiCallbackTask(
                    1, arg as String, target as String
                )
                // The token request runs on the controller's work handler; the UI callback carries
                // channel and host for handling the result.
                HttpsRemoteController.workHandler.post(
                    TokenRequestTask(target, arg, callback2, 2)
                )
                // Incremented as soon as the request is posted, before it completes.
                HttpsRemoteController.lastError += 1
            }
        }
    }
}

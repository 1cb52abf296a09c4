package app.dispatch

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.applovin.impl.l8_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.ad.b_2
import com.applovin.sdk.AppLovinAdLoadListener
import com.dalvevan.cast.universal.ui.view.AirPlayOffPasswdTipsDialog
import com.connectsdk.service.command.ServiceCommandError
import com.inmobi.media.Hd
import com.inmobi.media.Ib_2
import com.inmobi.media.z5_2
import app.command.CommandSession
import app.command.PositionPoller
import app.responses.SonyTvService

/** Runs one of several deferred actions with one argument, selected by [kind]. */
class DelegateTask(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> Hd.a(target as Intent, arg as Context)
            1 -> com.inmobi.media.s_2.d(target as z5_2, arg as Ib_2)
            // The service passes itself as the source of the failure; with no listener set,
            // nothing happens.
            2 -> (target as SonyTvService).pairingListener?.onPairingFailed(
                target, arg as ServiceCommandError
            )
            3 -> {
                // query the position, then poll again in 500 ms unless stopped
                val session = target as CommandSession
                session.request.controller?.mediaControl?.getPosition(PositionPoller.PositionListener(session))
                // The stop check comes after the query, so one last position request goes out even
                // when stopped; only the rescheduling is skipped.
                if (session.stopped) return
                // With no handler, polling ends without any error.
                session.handler?.postDelayed((arg as PositionPoller), 500)
            }
            4 -> {
                val fragment = AirPlayOffPasswdTipsDialog()
                val tool = (arg as FragmentActivity).supportFragmentManager
                fragment.listener = target as AirPlayOffPasswdTipsDialog.Listener
                val tag = fragment.dialogTag
                // Adding is skipped when a fragment with this tag is already attached, so repeated
                // runs show a single dialog.
                if (tool.findFragmentByTag(tag) == null) {
                    val transaction = androidx.fragment.app.a_2(tool)
                    transaction.c(0, fragment, tag, 1)
                    transaction.e(true)
                }
            }
            5 -> l8_2.e(target as WebView, arg as String)
            6 -> MaxFullscreenAdImpl.q(target as MaxFullscreenAdImpl, arg as String)
            7 -> AppLovinAdServiceImpl.e(target as AppLovinAdLoadListener, arg as b_2)
            else -> {
                val browser = target as androidx.media3.session.w_2
                val callback = arg as androidx.media3.session.q_2.d_2
                browser.d.d(callback)
            }
        }
    }
}

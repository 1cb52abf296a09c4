/*
 * Serves three callbacks from one target object. Each callback casts the target to a different
 * type, so an instance only works for the callback that matches its target. The item click
 * connects the chosen device from a guide page and offers a success dialog; the other two pass
 * values taken from the target on to another call.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import com.dalvevan.cast.universal.ui.fragment.GuidePage4Fragment
import com.dalvevan.cast.universal.ui.view.ConnectSuccessDialog
import app.device.connect.DeviceConnectionManager
import logging.AnalyticsLogger
import remote.market.analytics.AnalyticsManager
import app.cast.ui.DeferredAction

/** Item click, value mapping and listener event callbacks that share one target object. */
class GuidePageCallbacks(private val target: Any) : o6.a_2, m0.i_2, j2.n_2.a_2<g2.x_2.c_2> {
    /**
     * Both analytics loggers receive the same bundle under the same event name before the connect.
     */
    override fun f(baseQuickAdapter: k6.e_2<*, *>, view: View, i: Int) {
        val guidePage4Fragment = target as GuidePage4Fragment
        val bundle = Bundle()
        AnalyticsManager.logEvent("guide_page1_click_any_device", bundle)
        AnalyticsLogger.log(bundle, "guide_page1_click_any_device")
        val deviceInfo = guidePage4Fragment.getAdapter().j[i]
        // Make sure the fragment's view model exists before connecting
        guidePage4Fragment.viewModel
        DeviceConnectionManager.connect(deviceInfo, false)
        guidePage4Fragment.getAdapter().notifyItemChanged(i)
        val activity = guidePage4Fragment.activity
        // A detached fragment has no activity; the connect still happens then, but no dialog is
        // shown.
        if (activity != null) {
            val supportFragmentManager = activity.supportFragmentManager
            if (supportFragmentManager != null) {
                val connectSuccessDialog = ConnectSuccessDialog()
                connectSuccessDialog.callback = DeferredAction(guidePage4Fragment, 3)
                connectSuccessDialog.show(supportFragmentManager, "ConnectSuccessDialog")
            }
        }
    }

    override fun g(d: Double): Double {
        val colorSpace = target as m0.o_2
        // d is clamped to [e, f] first; with e = 0, f = 1 and d = 1.5 the value passed on is 1.0.
        return colorSpace.m.g(d.coerceIn(colorSpace.e.toDouble(), colorSpace.f.toDouble()))
    }

    override fun invoke(listener: g2.x_2.c_2) {
        listener.j((target as androidx.media3.session.y_2).o)
    }
}

package app.ui.handlers

import android.view.View
import app.consent.AutoConnectState
import app.mirror.MirrorStateListener
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity
import com.dalvevan.cast.universal.ui.view.RemindDialog

class ItemClickHandler(
    val target: Any,
    val kind: Int
) : o6.a_2, m0.i_2, j2.n_2.a_2<Any?>, androidx.media3.session.w_2.e_2 {

    override fun d(session: androidx.media3.session.r_2, customLayout: androidx.media3.session.q_2.d_2, isEnabled: Int): Any? {
        val controllerFuture = session as androidx.media3.session.n_2
        val controllerInfo = m3.G0_2(customLayout, isEnabled)
        return androidx.media3.session.w_2.U0(controllerFuture, customLayout, isEnabled, target as androidx.media3.session.w_2.e_2, controllerInfo)
    }

    /**
     * While mirroring, a reminder dialog is shown instead and no cast starts.
     */
    override fun f(adapter: k6.e_2<*, *>, view: View, position: Int) {
        val mirroring = MirrorStateListener.isMirroring()
        val activity = target as VideoBrowseActivity
        if (mirroring) {
            val dialog = RemindDialog()
            dialog.show(activity.supportFragmentManager, "")
            return
        }
        // The cast starts only through ensureConnected, and VideoPlayClickHandler acts only when
        // it is invoked with true.
        AutoConnectState.ensureConnected(activity, VideoPlayClickHandler(activity, position))
    }

    override fun g(d: Double): Double {
        return m0.e_2.d(target as m0.p_2, d)
    }

    // kind selects which listener event is dispatched.
    override fun invoke(listener: Any?) {
        // Kinds 2, 3 and 5 each cast target to a different type. Any other kind, including 6 from
        // the secondary constructor, passes target as o2.f_2 to p2.b_2.c.
        when (kind) {
            2 -> {
                (listener as g2.x_2.c_2).V((target as androidx.media3.session.y_2).B)
                return
            }
            3 -> {
                (listener as g2.x_2.c_2).J((target as androidx.media3.session.k_2.c_2).a.q)
                return
            }
            5 -> {
                (listener as g2.x_2.c_2).U((target as o2.A_2).M)
                return
            }
            else -> {
                (listener as p2.b_2).c(target as o2.f_2)
                return
            }
        }
    }

    /**
     * eventTime is not kept; only the error becomes target, and kind 6 routes invoke to the else
     * branch.
     */
    constructor(eventTime: p2.b_2.a_2, error: o2.f_2) : this(error, 6)
}

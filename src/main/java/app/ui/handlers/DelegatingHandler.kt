package app.ui.handlers

import android.os.Looper
import android.view.View
import app.cast.viewmodel.LoadVideosCoroutine
import app.cast.viewmodel.VideoBrowseViewModel
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity
import com.dalvevan.cast.universal.ui.view.WebSourceDialog

/**
 * Shared callback that casts the captured [target] to the type each
 * interface call needs and forwards the call to it.
 */
class DelegatingHandler(val target: Any) :
    h.a_2<Any?>,
    o6.a_2,
    j2.n_2.a_2<Any?>,
    androidx.media3.session.l_2.a_2,
    j2.n_2.b_2<Any?> {

    /**
     * Each override casts target to a different type, so one instance serves only the interface
     * matching the object it was built with; any other call throws ClassCastException.
     */
    override fun b(result: Any?) {
        result as Map<*, *>
        val activity = target as VideoBrowseActivity
        val viewModel = activity.viewModel.value as VideoBrowseViewModel
        Cb.e_2.b(androidx.lifecycle.f0_2.a(viewModel), null, LoadVideosCoroutine(viewModel, null), 3)
    }

    override fun c(controller: androidx.media3.session.j_2) {
        if (controller.isConnected) {
            val legacySessionCompat = controller.s
            val parent = target as g2.x_2.a_2
            // Nothing changes when the stored value already matches parent, so repeated calls with
            // the same parent have no effect.
            if (!j2.G_2.a(legacySessionCompat, parent)) {
                controller.s = parent
                val mediaControllerCompat = controller.t
                controller.t = androidx.media3.session.j_2.n(controller.r, parent)
                // Playback info is recomputed only when the new value differs from the previous
                // one.
                val controllerChanged = (controller.t != mediaControllerCompat)
                var playbackInfoChanged = false
                if (controllerChanged) {
                    val playbackInfoCompat = controller.p
                    controller.p = m3.b_2.a(controller.o, controller.q, controller.t)
                    playbackInfoChanged = controller.p != playbackInfoCompat
                    controller.h.e(13, com.applovin.impl.G0_2(controller, 4))
                }

                // Only an actual change in playback info reaches sessionImpl.c.f().
                if (playbackInfoChanged) {
                    val sessionImpl = controller.q()
                    j2.a_2.f(Looper.myLooper() == sessionImpl.d.getLooper())
                    sessionImpl.c.f()
                }
            }
        }
    }

    /**
     * position indexes dialog.mediaItems directly, so an index outside it throws; with no listener
     * set, the click is ignored.
     */
    override fun f(adapter: k6.e_2<*, *>, view: View, position: Int) {
        val dialog = target as WebSourceDialog
        val listener = dialog.listener
        if (listener != null) {
            val mediaItem = dialog.mediaItems[position]
            listener.invoke(dialog, mediaItem)
        }
    }

    override fun g(listener: Any?, flags: g2.l_2) {
        val controller = listener as g2.x_2.c_2
        target as o2.A_2
        controller.h(g2.x_2.b_2(flags))
    }

    override fun invoke(listener: Any?) {
        val playerListener = listener as g2.x_2.c_2
        playerListener.Z((target as androidx.media3.session.y_2).p)
    }
}

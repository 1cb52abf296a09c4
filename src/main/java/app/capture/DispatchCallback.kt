package app.capture

import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.PlaybackException
import androidx.media3.session.w_2
import androidx.media3.session.x_2
import com.applovin.impl.f5_2
import java.io.IOException
import m3.V0_2
import o2.S_2

/**
 * One class serves many callback interfaces. type picks the branch in invoke, and target is cast
 * to whatever each method expects, so a target of the wrong type throws ClassCastException.
 */
class DispatchCallback(
    private val target: Any,
    private val type: Int
) : h.a_2, j2.i_2, s.a_2, j2.n_2.a_2, androidx.media3.session.l_2.a_2,
    androidx.media3.session.s_2.g_2, w_2.e_2 {

    /**
     * Keeps only mediaLoadData, with type 9, which invoke sends to its else branch; the other
     * arguments are dropped.
     */
    constructor(
        eventTime: p2.b_2.a_2,
        loadEventInfo: y2.m_2,
        mediaLoadData: y2.n_2,
        error: IOException,
        wasCanceled: Boolean
    ) : this(mediaLoadData, 9)

    override fun accept(obj: Any?) {
        val timedCues = obj as a3.c_2
        val presenter = target as a3.j_2
        val subtitleCue = a3.j_2.a_2(timedCues.b, a3.b_2.a(timedCues.a, timedCues.c))

        // The cue is queued before the time check, so a cue earlier than presenter.j stays in the
        // list even though the early return skips presenting it.
        presenter.c.add(subtitleCue)
        val expected = presenter.j
        // -9223372036854775807L marks an unset time
        if (expected != -9223372036854775807L && timedCues.b < expected) {
            return
        }
        presenter.c(subtitleCue)
    }

    override fun apply_2(obj: Any?): Any? {
        val ad = target as com.applovin.impl.sdk.ad.b_2
        val controller = obj as f5_2
        return com.applovin.impl.sdk.ad.b_2.N(ad, controller)
    }

    override fun b(obj: Any?) {
        // ScreenPuller is restarted only while capture is not IDLE and overlay permission is
        // granted.
        if (CaptureState.IDLE != MirrorCaptureManager.state) {
            val castActivity = target as FragmentActivity
            android.provider.Settings.canDrawOverlays(castActivity)
            if (Settings.canDrawOverlays(castActivity)) {
                ScreenPuller.start(castActivity)
            }
        }
    }

    override fun c(controllerImpl: androidx.media3.session.j_2) {
        // newTeam replaces the state only when connected, with j empty, and when its c exceeds the
        // current one.
        if (controllerImpl.isConnected() && controllerImpl.j.isEmpty()) {
            val duration = controllerImpl.n.c.c
            val newTeam = target as V0_2
            if (duration < newTeam.c &&
                x_2.a(newTeam, controllerImpl.n.c)
            ) {
                controllerImpl.n = controllerImpl.n.e(newTeam)
            }
        }
    }

    override fun d(impl: androidx.media3.session.r_2, info: androidx.media3.session.q_2.d_2, i: Int): Any? {
        val list = target as com.google.common.collect.l_2
        return impl.k(info, list)
    }

    override fun e(info: androidx.media3.session.q_2.d_2) {
        (target as androidx.media3.session.s_2).g.s.p0()
    }

    /**
     * Types 3, 4 and 8 map to listener calls; any other type, including 9 from the secondary
     * constructor, calls d with target as y2.n_2.
     */
    override fun invoke(obj: Any?) {
        when (type) {
            3 -> (obj as g2.x_2.c_2).c0(target as PlaybackException)
            4 -> (obj as g2.x_2.c_2).U((target as androidx.media3.session.k_2.c_2).a.m)
            8 -> {
                val listener = obj as g2.x_2.c_2
                val s2 = target as S_2
                listener.Q(s2.m, s2.l)
            }
            else -> (obj as p2.b_2).d(target as y2.n_2)
        }
    }
}

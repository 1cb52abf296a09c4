/*
 * Runs one of three session jobs picked by kind, with target, extra and extra2 cast per branch.
 * Kind 0 forwards to v6_2.a, kind 1 checks a controller through session.l.k before completing the
 * legacy result with null, and any other value passes the session's s state and extra2 to a on the
 * object in extra.
 */
package app.dispatch;

import androidx.media3.session.r_2;

import app.session.SessionState;

import com.inmobi.media.ec_2;
import com.inmobi.media.v6_2;

public final class SessionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object extra2;

    public SessionRunnable(Object target, Object extra, Object extra2, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.extra2 = extra2;
    }

    /**
     * Sets kind 1 and keeps session, controller and result in target, extra and extra2.
     */
    public SessionRunnable(androidx.media3.session.m_2 session, androidx.media3.session.q_2.d_2 controller,
            androidx.media3.session.legacy.g_2.h_2 result, String str) {
        this.kind = 1;
        this.target = session;
        this.extra = controller;
        this.extra2 = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The argument order differs from the field order: target goes first as an ec_2,
                // then extra as the v6_2.
                v6_2.a((ec_2) this.target, (v6_2) this.extra, (String) this.extra2);
                return;
            case 1:
                androidx.media3.session.m_2 session = (androidx.media3.session.m_2) this.target;
                androidx.media3.session.q_2.d_2 controller = (androidx.media3.session.q_2.d_2) this.extra;
                if (session.l.k(controller, 50004)) {
                    throw null;
                }
                ((androidx.media3.session.legacy.g_2.h_2) this.extra2).f(null);
                return;
            default:
                r_2 sessionImpl = (r_2) this.target;
                // Nothing is passed on when sessionImpl.i() returns true, the same check
                // CallbackAdapter makes.
                if (!sessionImpl.i()) {
                    SessionState state = sessionImpl.s;
                    ((androidx.media3.session.w_2.d_2) this.extra).a(state, (androidx.media3.session.q_2.e_2) this.extra2);
                }
                return;
        }
    }
}

/*
 * Defers one call chosen by selector, casting the captured target and argument per case; most
 * cases forward to static helpers. Case 5 consults a check on the controller, and the default
 * schedules an IndexedCallback through the session's queue object. The second constructor builds a
 * case 5 instance directly.
 */
package app.dispatch;

import android.content.Context;
import android.view.WindowInsets;
import android.webkit.WebView;

import androidx.media3.session.r_2;

import app.callbacks.IndexedCallback;
import app.reporting.EventReporter;

import com.applovin.impl.q2_2;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.inmobi.media.U3_2;
import com.inmobi.media.xc_2;
import com.inmobi.media.yc_2;

import java.util.HashMap;

/**
 * Runs one of several actions on a target and one argument, chosen by selector.
 */
public final class ParamTaskRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object arg;

    public ParamTaskRunnable(int selector, Object target, Object arg) {
        this.selector = selector;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                U3_2.b((WindowInsets) target, (Context) arg);
                break;
            case 1:
                xc_2.a((xc_2) target, (yc_2) arg);
                break;
            case 2:
                EventReporter.send((EventReporter) target, (HashMap) arg);
                break;
            case 3:
                com.applovin.impl.adview.a_2.t((com.applovin.impl.adview.a_2) target, (WebView) arg);
                break;
            case 4:
                q2_2.n((AppLovinAdClickListener) target, (AppLovinAd) arg);
                break;
            case 5: {
                androidx.media3.session.m_2 controller = (androidx.media3.session.m_2) target;
                androidx.media3.session.q_2.d_2 session = (androidx.media3.session.q_2.d_2) arg;
                // k is asked about the caller with the value 50002; when it returns false the case
                // ends with no effect.
                if (controller.l.k(session, 50002)) {
                    throw null;
                }
                break;
            }
            // Default: the target's queue object gets the caller, the Integer.MIN_VALUE and 1
            // arguments also used in the session case of MixedArgRunnable, and a wrapped
            // IndexedCallback built with 6.
            default:
                ((r_2) target).g
                        .X0((androidx.media3.session.q_2.d_2) arg, Integer.MIN_VALUE, 1,
                        androidx.media3.session.w_2.Z0(new IndexedCallback(6)));
                break;
        }
    }

    /**
     * Fixes selector to 5, so run takes the controller check branch for this controller and
     * caller.
     */
    public ParamTaskRunnable(androidx.media3.session.m_2 controller, androidx.media3.session.q_2.d_2 session, String str) {
        selector = 5;
        this.target = controller;
        this.arg = session;
    }
}

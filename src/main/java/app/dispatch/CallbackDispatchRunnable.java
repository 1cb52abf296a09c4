/*
 * Defers one call chosen by an int selector: each case casts the captured target and argument to
 * the types that case expects and hands them to one method. Selectors 0 through 5 forward to fixed
 * helper methods, and any other value runs a throwing task and reports its exception to the
 * target. A selector that does not match the supplied objects fails with ClassCastException when
 * run, not at construction.
 */
package app.dispatch;

import android.app.Activity;

import app.util.ThrowingTask;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.S0_2;
import com.inmobi.media.m6_2;
import com.inmobi.media.p8_2;
import com.inmobi.media.se;
import com.inmobi.media.we;

/**
 * Runs one of several actions on a target and one argument, chosen by selector.
 */
public final class CallbackDispatchRunnable implements Runnable {

    /**
     * Picks the case in run; values outside 0 to 5 fall to the default branch.
     */
    public final int selector;
    public final Object target;
    public final Object arg;

    public CallbackDispatchRunnable(int selector, Object target, Object arg) {
        this.selector = selector;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0: {
                p8_2 p8Listener = (p8_2) target;
                S0_2 p8Info = (S0_2) arg;
                com.inmobi.media.J0_2.a(p8Listener, p8Info);
                break;
            }
            case 1: {
                m6_2 adSwapListener = (m6_2) target;
                com.inmobi.media.F0_2 swapInfo = (com.inmobi.media.F0_2) arg;
                m6_2.a(adSwapListener, swapInfo);
                break;
            }
            case 2: {
                se seListener = (se) target;
                Object info = arg;
                se.a(seListener, info);
                break;
            }
            case 3: {
                we weListener = (we) target;
                AdMetaInfo metaInfo = (AdMetaInfo) arg;
                we.a(weListener, metaInfo);
                break;
            }
            case 4: {
                MaxFullscreenAdImpl fullscreenAd = (MaxFullscreenAdImpl) target;
                Long fetchStartTime = (Long) arg;
                MaxFullscreenAdImpl.n(fullscreenAd, fetchStartTime);
                break;
            }
            case 5: {
                com.applovin.impl.mediation.h_2 maxManager = (com.applovin.impl.mediation.h_2) target;
                Activity activity = (Activity) arg;
                com.applovin.impl.mediation.h_2.e(maxManager, activity);
                break;
            }
            // Default branch: arg must be a ThrowingTask and target the object that receives its
            // failure.
            default: {
                ThrowingTask runnable = (ThrowingTask) arg;
                androidx.media3.effect.o_2 glThread = (androidx.media3.effect.o_2) target;
                // Dereferences target up front, so a null receiver fails before the task runs
                // rather than inside the catch.
                glThread.getClass();
                try {
                    runnable.run();
                } catch (Exception e) {
                    // Only Exception subclasses are routed to the receiver; Errors escape run
                    // unchanged.
                    glThread.b(e);
                }
                break;
            }
        }
    }
}

/*
 * Defers one call chosen by selector on a target and two arguments, casting each per case. Case 1
 * wraps a runnable and callback in a CallbackTask and hands it to the runner's executor. The
 * default routes a media key event through a session object or a fallback handler, then clears the
 * holder's field. The constructor takes the selector last.
 */
package app.dispatch;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.media3.session.r_2;

import app.capture.AudioCaptureSupport;
import app.function.Func1;
import app.tasks.TaskCallback;
import app.tasks.TaskRunner;

import com.applovin.impl.q2_2;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.inmobi.media.Fa_2;
import com.inmobi.media.za;

import java.util.Map;

/**
 * Runs one of several actions on a target and two arguments, chosen by selector.
 */
public final class QuadArgRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object arg;
    public final Object arg2;

    public QuadArgRunnable(Object target, Object arg, Object arg2, int selector) {
        this.selector = selector;
        this.target = target;
        this.arg = arg;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0: {
                Fa_2 source = (Fa_2) arg;
                za data = (za) arg2;
                Fa_2.a((Func1) target, source, data);
                break;
            }
            case 1: {
                TaskRunner runner = (TaskRunner) target;
                TaskCallback callback = (TaskCallback) arg2;
                Runnable runnable = (Runnable) arg;
                // run returns once the task is handed to the executor; the wrapped runnable runs
                // on whatever thread that executor uses.
                CallbackTask callbackTask = new CallbackTask(3, runnable, callback);
                runner.executor.execute(callbackTask);
                break;
            }
            case 2:
                com.applovin.impl.mediation.h_2.m((com.applovin.impl.mediation.h_2) target,
                        (MaxAdapterResponseParameters) arg, (Activity) arg2);
                break;
            case 3: {
                AppLovinAd ad = (AppLovinAd) arg;
                q2_2.H((AppLovinAdRewardListener) target, ad, (Map) arg2);
                break;
            }
            default: {
                r_2.c_2 receiverHolder = (r_2.c_2) target;
                r_2 sessionLike = receiverHolder.this$0;
                androidx.media3.session.q_2.d_2 callback = (androidx.media3.session.q_2.d_2) arg;
                // h decides per caller: true dispatches the key event through the session's a with
                // false, otherwise the caller's key goes to the fallback handler.
                if (sessionLike.h(callback)) {
                    sessionLike.a((KeyEvent) arg2, false);
                } else {
                    androidx.media3.session.legacy.w_2.e_2 appKey = callback.a;
                    // These getClass() calls fail fast on a null caller key or fallback handler.
                    appKey.getClass();
                    androidx.media3.session.s_2 fallbackHandler = sessionLike.h;
                    fallbackHandler.getClass();
                    fallbackHandler.G(1, new AudioCaptureSupport(fallbackHandler), appKey, true);
                }
                // Cleared after either branch; an exception in either branch leaves it set.
                receiverHolder.a = null;
                break;
            }
        }
    }
}

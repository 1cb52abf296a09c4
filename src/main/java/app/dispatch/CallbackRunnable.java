/*
 * Defers one call chosen by selector, casting the captured target and argument to the types each
 * case needs. Selectors 0, 2 and 3 forward to static helpers, and 1 runs a Callable and reports
 * its outcome to a TaskCallback. Any other value hands a media button Intent to a session object
 * and builds caller info when none is current.
 */
package app.dispatch;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.media3.session.r_2;

import app.common.Logger;
import app.tasks.TaskCallback;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.nativeAd.b_2;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.V8_2;

import java.util.concurrent.Callable;

/**
 * Runs one of several actions on a target and one argument, chosen by selector.
 */
public final class CallbackRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object arg;

    public CallbackRunnable(int selector, Object target, Object arg) {
        this.selector = selector;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                V8_2.C((V8_2) target, (AdMetaInfo) arg);
                break;
            // Exactly one of setResult or setException is called: the Callable's return value on
            // success, or the thrown Exception otherwise; Errors propagate out of run.
            case 1: {
                Callable callable = (Callable) target;
                TaskCallback callback = (TaskCallback) arg;
                try {
                    callback.setResult(callable.call());
                } catch (Exception e) {
                    callback.setException(e);
                }
                break;
            }
            case 2:
                b_2.e((b_2) target, (AppLovinNativeAdImpl) arg);
                break;
            case 3:
                com.applovin.impl.v1_2.e((com.applovin.impl.v1_2) target, (String) arg);
                break;
            default: {
                int i = androidx.media3.session.u_2.h;
                r_2 sessionLike = (r_2) target;
                androidx.media3.session.q_2.d_2 callbackInfo = sessionLike.d();
                Intent intent = (Intent) arg;
                if (callbackInfo == null) {
                    // No current controller: attribute the intent to its sender, or to the service itself.
                    ComponentName componentName = intent.getComponent();
                    // Example: an intent whose component is a class in package p is attributed to
                    // p, and an intent with no explicit component falls back to the fixed service
                    // class name.
                    String callingPackage = componentName == null ? "androidx.media3.session.MediaSessionService" : componentName.getPackageName();
                    androidx.media3.session.legacy.w_2.e_2 packageInfo =
                            new androidx.media3.session.legacy.w_2.e_2(callingPackage, -1, -1);
                    callbackInfo = new androidx.media3.session.q_2.d_2(packageInfo, 1004001300, 6, false, null, Bundle.EMPTY);
                }
                // o reports whether the intent was handled; a false result only logs a warning and
                // nothing is retried.
                boolean handled = sessionLike.o(callbackInfo, intent);
                if (!handled) {
                    Logger.warn("MSessionService", "Ignored unrecognized media button intent.");
                }
                break;
            }
        }
    }
}

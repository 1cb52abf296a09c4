package app.dispatch;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;

import app.command.ConnectSdkBridge;
import app.command.IgnoreResponseListener;
import app.command.SessionEntry;
import app.command.SessionState;
import app.ui.handlers.PhotoAlbumSelectAction;
import com.applovin.impl.m3_2;
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity;
import com.connectsdk.service.capability.MediaControl;
import com.inmobi.media.D8_2;
import com.inmobi.media.S0_2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import n1.e_2;

/**
 * kind selects the action taken on the single target object.
 */
public final class ActivityRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ActivityRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        switch (kind) {
            case 0:
                D8_2.a((WeakReference) obj);
                return;
            case 1:
                S0_2.e((S0_2) obj);
                return;
            case 2:
                // A missing session, state or media control makes this a silent no-op.
                SessionEntry sessionEntry = ConnectSdkBridge.sessionsById.get((String) obj);
                if (sessionEntry == null) {
                    return;
                }
                SessionState sessionState = sessionEntry.state;
                MediaControl mediaControl = sessionState != null ? sessionState.mediaControl : null;
                if (mediaControl == null) {
                    return;
                }
                // The pause result is ignored, so a failed pause is not reported.
                mediaControl.pause(new IgnoreResponseListener());
                return;
            case 3:
                ((m3_2) obj).h();
                return;
            case 4:
                com.vungle.ads.internal.executor.f_2.a((com.vungle.ads.internal.executor.f_2) obj);
                return;
            case 5:
                ((GooglePhotosActivity) obj).showLoadFailed();
                return;
            case 6:
                ((PhotoAlbumSelectAction) obj).invoke();
                return;
            default:
                Activity activity = (Activity) obj;
                // An activity that is already finishing is not recreated.
                if (!activity.isFinishing()) {
                    int i = Build.VERSION.SDK_INT;
                    // From API 28 recreate is used directly.
                    if (i >= 28) {
                        activity.recreate();
                    } else {
                        // Before API 28 the relaunch goes through reflection; any failure falls back to a plain recreate.
                        boolean needsRelaunchCall = i == 26 || i == 27;
                        Method relaunchMethod = e_2.f;
                        boolean recreated = false;
                        // The reflective path needs f on 26/27 and at least one of e or d.
                        // Otherwise recreated stays false and the plain recreate runs.
                        if ((!needsRelaunchCall || relaunchMethod != null) && (e_2.e != null || e_2.d != null)) {
                            try {
                                Object token = e_2.c.get(activity);
                                // A null token or main thread also leaves recreated false and
                                // falls back.
                                if (token != null) {
                                    Object mainThread = e_2.b.get(activity);
                                    if (mainThread != null) {
                                        Application application = activity.getApplication();
                                        e_2.a_2 callbacks = new e_2.a_2(activity);
                                        // The callbacks are registered before the relaunch. Their
                                        // removal is posted in finally, so it is queued even if
                                        // the relaunch throws.
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        Handler handler = e_2.g;
                                        handler.post(new n1.c_2(callbacks, token));
                                        try {
                                            if (needsRelaunchCall) {
                                                Integer zero = 0;
                                                Boolean no = Boolean.FALSE;
                                                // The arguments are the token, then null, zero and
                                                // false placeholders. Their count must match the
                                                // reflected method, or invoke throws and the catch
                                                // falls back.
                                                relaunchMethod.invoke(mainThread, token, null, null, zero, no, null, null, no, no);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            handler.post(new n1.d_2(application, callbacks));
                                        }
                                        // This is reached only if nothing above threw. Any throw
                                        // leads to the plain recreate.
                                        recreated = true;
                                    }
                                }
                            } catch (Throwable ignored) {
                                // handled by the plain recreate below
                            }
                        }
                        if (!recreated) {
                            activity.recreate();
                        }
                    }
                }
        }
    }
}

/*
 * Runs one of three actions chosen by kind: a Cast volume step down, a Function0 call, or
 * dismissing a mirror activity's loading dialog, skipping any null reference. The constructor
 * takes target first and kind second.
 */
package app.dispatch;

import kotlin.jvm.functions.Function0;

import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity;
import com.dalvevan.cast.universal.ui.view.MirrorLoadingDialog;
import com.google.android.gms.cast.framework.CastSession;

import cast.bridge.CastManager;

public final class SafeRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SafeRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                CastSession session = CastManager.sessions.get((String) this.target);
                // Volume drops by 0.04 with a floor of 0.0, so 0.50 becomes 0.46 and 0.02 becomes
                // 0.0; with no session under the id in target nothing is set.
                double volume = Math.max((session != null ? session.getVolume() : 0.0) - 0.04d, 0.0d);
                if (session != null) {
                    session.setVolume(volume);
                    return;
                }
                return;
            case 4:
                ((Function0<?>) this.target).invoke();
                return;
            default:
                MirrorLoadingDialog mirrorLoadingDialog = ((DirectMirrorActivity) this.target).loadingDialog;
                if (mirrorLoadingDialog != null) {
                    mirrorLoadingDialog.dismiss();
                    return;
                }
                return;
        }
    }
}

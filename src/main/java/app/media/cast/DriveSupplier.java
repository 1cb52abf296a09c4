/*
 * Function0 that returns a new LogoutDialog when kind is 2 and, for every other kind, a new
 * unstarted HandlerThread named "Logcat", which the caller must start before using its looper.
 */
package app.media.cast;

import android.os.HandlerThread;

import com.dalvevan.cast.universal.ui.view.LogoutDialog;

public final class DriveSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;

    public DriveSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 2: {
                return new LogoutDialog();
            }
            default: return new HandlerThread("Logcat");
        }
    }
}

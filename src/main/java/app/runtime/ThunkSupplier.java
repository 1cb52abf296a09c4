package app.runtime;

import android.os.Handler;

import app.cast.roku.RokuCaster;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import cast.bridge.CastManager;

import com.dalvevan.cast.universal.ui.activity.BaseOpenAdActivity;
import com.dalvevan.cast.universal.ui.view.OpenAdLoadingDialog;

/**
 * Supplier whose result is chosen by id; any id other than 1 or 2 yields a new loading dialog.
 */
public final class ThunkSupplier implements Function0 {
    public final int id;

    public ThunkSupplier(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 1:
                return CastManager.INSTANCE;
            case 2:
                // Each call builds a new Handler on the Roku thread's looper rather than reusing
                // one.
                return new Handler(RokuCaster.rokuThread.getLooper());
            default: {
                return new OpenAdLoadingDialog();
            }
        }
    }
}

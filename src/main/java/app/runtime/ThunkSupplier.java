package app.runtime;

import android.os.Handler;

import app.cast.roku.RokuCaster;
import app.core.Lazy;
import app.function.Func0;
import app.media.cast.CastManager;

import com.dalvevan.cast.universal.ui.activity.BaseOpenAdActivity;
import com.dalvevan.cast.universal.ui.view.OpenAdLoadingDialog;

/**
 * Supplier whose result is chosen by id; any id other than 0, 1 or 2 yields a new loading dialog.
 */
public final class ThunkSupplier implements Func0 {
    public final int id;

    public ThunkSupplier(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                // read only for its class initialisation
                int mode = RuntimeConfig.mode;
                return AppInfoImpl.INSTANCE;
            }
            case 1:
                return CastManager.getInstance();
            case 2:
                // Each call builds a new Handler on the Roku thread's looper rather than reusing
                // one.
                return new Handler(RokuCaster.rokuThread.getLooper());
            default: {
                // read only for its class initialisation
                Lazy loadingDialog = BaseOpenAdActivity.loadingDialog;
                return new OpenAdLoadingDialog();
            }
        }
    }
}

package app.media.cast;

import android.os.HandlerThread;

import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity;
import com.dalvevan.cast.universal.ui.view.LogoutDialog;

public final class DriveSupplier implements qb.a_2 {
    public final int kind;

    public DriveSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return SupplierFactory.createDrive();
            case 1: return SupplierFactory.createDriveFallback();
            case 2: {
                int requestCode = GoogleDriveActivity.requestCode;
                // Kind 2 builds a new LogoutDialog on each call.
                return new LogoutDialog();
            }
            // Any other kind gets a new HandlerThread named "Logcat" that has not been started, so
            // the caller must start it and later quit it.
            default: return new HandlerThread("Logcat");
        }
    }
}

/*
 * Supplier whose kind picks the factory's misc value (0), a handler from FireReceiverController
 * (1), a new device adapter (2), a new LogoutDialog (3) or the cb.A_2.a value (4). Any other kind
 * also returns cb.A_2.a. Kinds 2 and 3 create a new object on every call.
 */
package app.media.cast;

import app.feature.FeatureScope;

import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController;
import com.dalvevan.cast.universal.ui.activity.ConnectActivity;
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity;
import com.dalvevan.cast.universal.ui.view.LogoutDialog;

import java.util.ArrayList;

/** Suppliers for miscellaneous values, selected by kind. */
public final class MiscSupplier implements qb.a_2 {
    public final int kind;

    public MiscSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return SupplierFactory.createMisc();
            case 1: return FireReceiverController.createHandler();
            case 2: {
                ConnectActivity.Companion companion = ConnectActivity.Companion;
                return new ConnectActivity.DeviceAdapter(2131558886, new ArrayList());
            }
            case 3: {
                int requestCode = GooglePhotosActivity.requestCode;
                return new LogoutDialog();
            }
            case 4: {
                // Kind 4 differs from the default case only by this side effect, which sets the
                // static FeatureScope.eventReceived flag before returning.
                FeatureScope.eventReceived = true;
                return cb.A_2.a;
            }
            default: return cb.A_2.a;
        }
    }
}

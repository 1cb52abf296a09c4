/*
 * Function0 that builds a new dialog on each call: an OpenAdLoadingDialog when kind is 2,
 * otherwise a LoadingDialog.
 */
package app.media.cast;

import com.dalvevan.cast.universal.ui.view.LoadingDialog;
import com.dalvevan.cast.universal.ui.view.OpenAdLoadingDialog;

import kotlin.jvm.functions.Function0;

public final class LoadingSupplier implements Function0<Object> {
    public final int kind;

    public LoadingSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 2: {
                return new OpenAdLoadingDialog();
            }
            default: {
                LoadingDialog dialog = new LoadingDialog();
                // Only the LoadingDialog is made cancelable here, while the kind-2 dialog keeps
                // its class default.
                dialog.setCancelable(true);
                return dialog;
            }
        }
    }
}

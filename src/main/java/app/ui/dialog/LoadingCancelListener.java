/*
 * Forwards a loading dialog's cancel event to the dialog's optional cancel callback.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import app.ui.handlers.SwitchedSupplier;

import com.dalvevan.cast.universal.ui.view.LoadingDialog;

public final /* synthetic */ class LoadingCancelListener implements DialogInterface.OnCancelListener {
    public final /* synthetic */ LoadingDialog f$0;

    public LoadingCancelListener(LoadingDialog loadingDialog) {
        this.f$0 = loadingDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The callback is read when the cancel happens, not at construction, so one assigned later
        // is still called; when it is null the cancel does nothing further.
        SwitchedSupplier cancelCallback = this.f$0.cancelCallback;
        if (cancelCallback != null) {
            cancelCallback.invoke();
        }
    }
}

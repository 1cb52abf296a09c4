/*
 * Consumes the back key for a dialog; the mode passed in is kept, but both branches of the check
 * give the same result.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final /* synthetic */ class BackKeyModeListener implements DialogInterface.OnKeyListener {
    /**
     * Stored mode; no value of it changes what onKey returns.
     */
    public final /* synthetic */ int f$0;

    public BackKeyModeListener(int mode) {
        this.f$0 = mode;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Consumes the back key (4) in every mode.
        return this.f$0 != 0 ? i == 4 : i == 4;
    }
}

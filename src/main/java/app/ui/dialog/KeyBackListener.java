/*
 * Returns true only for the back key, so that key never reaches the dialog's own handling; others
 * pass through.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final /* synthetic */ class KeyBackListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Consumes the back key (4).
        return i == 4;
    }
}

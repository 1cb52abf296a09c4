/*
 * Blocks the back key on the dialog it listens to by reporting it handled; any other key code
 * returns false.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final /* synthetic */ class ProgressBackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Consumes the back key (4).
        return i == 4;
    }
}

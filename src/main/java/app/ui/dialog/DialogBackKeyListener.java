/*
 * Swallows back-key events for the dialog it is set on, returning false for every other key so
 * default handling applies.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final /* synthetic */ class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Consumes the back key (4).
        return i == 4;
    }
}

/*
 * Key listener that treats each back-key down and up event as handled and leaves all other keys to
 * the dialog.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final /* synthetic */ class PopupBackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Consumes the back key (4).
        return i == 4;
    }
}

/*
 * Submits the PIN when the keyboard action fires in the PIN field: dismisses the dialog, then
 * passes the entered text to the dialog's callback.
 */
package app.ui.dialog;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevan.cast.universal.ui.view.EnterPinDialog;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class PinSubmitListener implements TextView.OnEditorActionListener {
    public final /* synthetic */ EditText f$0;
    public final /* synthetic */ EnterPinDialog f$1;

    public PinSubmitListener(EditText editText, EnterPinDialog enterPinDialog) {
        this.f$0 = editText;
        this.f$1 = enterPinDialog;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        Editable text = this.f$0.getText();
        if (text != null) {
            String pin = text.toString();
            if (pin != null) {
                EnterPinDialog dialog = this.f$1;
                // Dismissal is requested before the callback is invoked.
                dialog.dismiss();
                Function1 onPinEntered = dialog.onPinEntered;
                if (onPinEntered != null) {
                    onPinEntered.invoke(pin);
                }
                // Returns true for any action id, even with an empty PIN, which is passed on as
                // the empty string.
                return true;
            }
        }
        // Reached only when the field has no text object; the action is then left to default
        // handling.
        return false;
    }
}

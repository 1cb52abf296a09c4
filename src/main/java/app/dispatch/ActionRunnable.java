package app.dispatch;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import com.dalvevan.cast.universal.ui.view.ConnectSuccessDialog;

/**
 * Runs one of several actions on a single captured target, chosen by selector.
 */
public final class ActionRunnable implements Runnable {

    /**
     * Each case casts target to the type its action needs, so a selector paired with the wrong
     * target type throws ClassCastException in run().
     */
    public final int selector;
    public final Object target;

    public ActionRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every selector lands in the default case, which treats target as a ConnectSuccessDialog.
        switch (selector) {
            default:
                // Makes the dialog window fully opaque again.
                Dialog dialog = ((ConnectSuccessDialog) target).getDialog();
                // Either the dialog or its window may be null; the alpha change is then skipped.
                if (dialog != null) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        layoutParams.alpha = 1.0f;
                        // Editing the params alone does not update the window; setAttributes
                        // applies them.
                        window.setAttributes(layoutParams);
                    }
                }
                break;
        }
    }
}

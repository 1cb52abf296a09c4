package app.dispatch;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import com.applovin.impl.d1_2;
import com.applovin.impl.i4_2;
import com.dalvevan.cast.universal.ui.view.ConnectSuccessDialog;
import com.inmobi.media.m6_2;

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
        // Any selector other than 0 to 4 lands in the default case, which treats target as a
        // ConnectSuccessDialog.
        switch (selector) {
            case 0:
                m6_2.e((m6_2) target);
                break;
            case 1:
                d1_2.d((d1_2) target);
                break;
            case 2:
                i4_2.i((i4_2) target);
                break;
            case 3:
                com.applovin.impl.mediation.h_2.k((com.applovin.impl.mediation.h_2) target);
                break;
            case 4:
                ((com.applovin.impl.p2_2) target).notifyDataSetChanged();
                break;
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

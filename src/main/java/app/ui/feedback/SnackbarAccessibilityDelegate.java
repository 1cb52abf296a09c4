/*
 * Accessibility delegate for a transient bar. Node setup marks the node dismissable and adds the
 * dismiss action. Performing that action calls the bar's a() and reports the action as handled,
 * while any other action goes to the superclass.
 */
package app.ui.feedback;

import A1.y_2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.BaseTransientBottomBar;

/** Adds a dismiss accessibility action to a transient bar. */
public final class SnackbarAccessibilityDelegate extends z1.a_2 {
    public final BaseTransientBottomBar bar;

    public SnackbarAccessibilityDelegate(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void d(View view, @NonNull y_2 info) {
        // The default node info is filled in first, so the dismiss action and dismissable flag are
        // added on top of it.
        a_5.onInitializeAccessibilityNodeInfo(view, info.v());
        // 1048576 is AccessibilityNodeInfo.ACTION_DISMISS.
        info.a(1048576);
        info.a.setDismissable(true);
    }

    @Override
    public boolean g(View view, int action, Bundle args) {
        // This id must match the action added in d; every other id falls through to super.g.
        if (action == 1048576) {
            bar.a();
            return true;
        }
        return super.g(view, action, args);
    }
}

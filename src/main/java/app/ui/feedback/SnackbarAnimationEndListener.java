/*
 * Calls the bar's d() whenever an animation this listener is attached to ends; start, cancel and
 * repeat keep the adapter's empty defaults.
 */
package app.ui.feedback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

/** Calls back into the transient bar when an animation ends. */
public final class SnackbarAnimationEndListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;

    public SnackbarAnimationEndListener(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        bar.d();
    }
}

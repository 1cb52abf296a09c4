/*
 * One listener class serves two uses picked by mode. In mode 0 it holds a transient bar and calls
 * its c() when an animation ends. In mode 1 it holds a text field a_2 object and makes its end
 * icon visible when an animation starts. In each mode the other callback falls back to the
 * adapter's default, and the target cast must match the mode set by the constructor.
 */
package app.ui.feedback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

/** Animator listener for either a transient bar or a text field end icon. */
public final class TextFieldAnimatorListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int mode;

    public TextFieldAnimatorListener(com.google.android.material.textfield.a_2 preview) {
        this.target = preview;
        this.mode = 1;
    }

    public TextFieldAnimatorListener(BaseTransientBottomBar bar, int ignored) {
        this.target = bar;
        this.mode = 0;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                ((BaseTransientBottomBar) target).c();
                return;
            default:
                super.onAnimationEnd(animator);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (mode) {
            case 1:
                ((com.google.android.material.textfield.a_2) target).a.setEndIconVisible(true);
                return;
            default:
                super.onAnimationStart(animator);
        }
    }
}

/*
 * Defers one of two actions on the captured target, chosen by selector: committing a
 * SharedPreferences editor or showing a load failure on an activity.
 */
package app.dispatch;

import android.content.SharedPreferences;

import com.dalvevan.cast.universal.ui.activity.DropBoxActivity;

/**
 * Runs one of several actions on a single captured target, chosen by selector.
 */
public final class EditorCommitRunnable implements Runnable {

    public final int selector;
    public final Object target;

    public EditorCommitRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only selectors 2 and 3 act; any other value makes run a no-op.
        switch (selector) {
            case 2: {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) target;
                editor.commit();
                break;
            }
            case 3: {
                ((DropBoxActivity) target).showLoadFailure();
                break;
            }
        }
    }
}

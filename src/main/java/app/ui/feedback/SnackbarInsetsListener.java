/*
 * Insets listener that stores three values read from each new insets object into the bar's h, i
 * and j fields, then calls the bar's f(). The same insets object is returned unchanged.
 */
package app.ui.feedback;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import z1.Z_2;
import z1.u_2;

/** Copies window insets into the transient bar and refreshes it. */
public final class SnackbarInsetsListener implements u_2 {
    public final BaseTransientBottomBar bar;

    public SnackbarInsetsListener(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @NonNull
    @Override
    public Z_2 d(View view, @NonNull Z_2 insets) {
        // All three fields are written before f() runs, so f() sees the current values.
        bar.h = insets.a();
        bar.i = insets.b();
        bar.j = insets.c();
        bar.f();
        return insets;
    }
}

package app.ui.feedback;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.dispatch.ClickActionListener;

/** Forwards a snackbar action click, then dismisses the snackbar. */
public final class SnackbarActionListener implements View.OnClickListener {
    public final Snackbar snackbar;
    public final ClickActionListener listener;

    public SnackbarActionListener(Snackbar snackbar, ClickActionListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The caller's click handler runs first; the snackbar is dismissed only after it returns.
        listener.onClick(view);
        snackbar.dismiss();
    }
}

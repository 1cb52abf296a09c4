package app.ui.handlers;

import androidx.lifecycle.Observer;

/**
 * Accepts any value, null included, and has no effect.
 */
public final class WebBrowseLogObserver implements Observer {

    @Override
    public void onChanged(Object value) {
        // The new value is ignored.
    }
}

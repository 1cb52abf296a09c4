/*
 * Observer that ignores the emitted value and calls the main screen's refreshState on every
 * change, exactly as MainObserverA does.
 */
package app.ui.handlers;

import androidx.lifecycle.Observer;

import com.dalvevan.cast.universal.ui.activity.MainActivity;

public final class MainObserverB implements Observer {

    private final MainActivity activity;

    public MainObserverB(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object timestamp) {
        activity.refreshState();
    }
}

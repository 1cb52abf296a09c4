/*
 * Observer that ignores the emitted value and refreshes the main screen's state on every change,
 * as MainObserverB also does.
 */
package app.ui.handlers;

import androidx.lifecycle.Observer;

import com.dalvevan.cast.universal.ui.activity.MainActivity;

public final class MainObserverA implements Observer {

    private final MainActivity activity;

    public MainObserverA(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object timestamp) {
        activity.refreshState();
    }
}

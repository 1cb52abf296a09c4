/*
 * Observer that ignores the emitted value and, on every change, refreshes the connect screen's
 * device list with the view model's filtered devices.
 */
package app.ui.handlers;

import androidx.lifecycle.Observer;

import com.dalvevan.cast.universal.ui.activity.ConnectActivity;

public final class ConnectStatusObserver implements Observer {

    private final ConnectActivity activity;

    public ConnectStatusObserver(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        ConnectActivity activity = this.activity;
        activity.updateDeviceList(activity.getViewModel().filterDevices());
    }
}

package app.dispatch;

import android.os.Handler;

import app.devices.DeviceManager;

import com.dalvevan.cast.universal.ui.view.MiniPlayerView;

/**
 * Runs one of two deferred actions picked by count. A count of 8 re-enables updates on a
 * MiniPlayerView and animates it into view, and 10 removes a device by id from DeviceManager. Any
 * other count does nothing, since the switch has no default branch.
 */
public final class DispatchRunnable implements Runnable {
    public final int count;
    public final Object target;

    public DispatchRunnable(Object target, int count) {
        this.count = count;
        this.target = target;
    }

    @Override
    public final void run() {
        int task = this.count;
        Object arg = this.target;
        switch (task) {
            case 8:
                MiniPlayerView miniPlayerView = (MiniPlayerView) arg;
                miniPlayerView.updatesSuppressed = false;
                miniPlayerView.animateVisibility(true);
                return;
            case 10:
                // For case 10 the target must be the device id string, not a device object.
                String deviceId = (String) arg;
                Handler handler = DeviceManager.handler;
                DeviceManager.removeDevice(deviceId);
                return;
        }
    }
}

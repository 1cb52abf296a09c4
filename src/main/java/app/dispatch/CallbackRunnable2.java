package app.dispatch;

import android.os.Handler;

import app.airplay.discovery.DiscoveredDevice;
import app.devices.DeviceManager;


/**
 * Runs one deferred call picked by count. Target must have the type that case casts to, or run
 * throws ClassCastException.
 */
public final class CallbackRunnable2 implements Runnable {

    public final int count;
    public final Object target;

    public CallbackRunnable2(Object target, int count) {
        this.count = count;
        this.target = target;
    }

    @Override
    public final void run() {
        int task = this.count;
        Object arg = this.target;
        switch (task) {
            case 8:
                DiscoveredDevice discoveredDevice = (DiscoveredDevice) arg;
                Handler handler = DeviceManager.handler;
                // The same device supplies both the object and its id.
                DeviceManager.updateDevice(discoveredDevice, discoveredDevice.id);
                return;
        }
    }
}

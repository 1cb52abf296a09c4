package app.dispatch;

import android.os.Handler;


import app.command.ConnectSdkBridge;
import app.command.CastSession2;
import app.command.MuteReadListener;
import app.devices.DeviceManager;
import device.DeviceEvent;
import device.DeviceEvent2;

import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommand;


import ssdp.discovery.DeviceDescription;
import ssdp.discovery.DiscoveryListener;
import ssdp.discovery.SsdpDiscovery;

/**
 * Runs one deferred call picked by code. Target must have the type that case casts to, or run
 * throws ClassCastException.
 */
public final class GenericRunnable implements Runnable {
    public final int code;

    public final Object target;

    public GenericRunnable(Object target, int code) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        int task = this.code;
        Object arg = this.target;
        switch (task) {
            case 4:
                // Every registered listener receives the same description in list order. An empty
                // list does nothing.
                for (DiscoveryListener listener : SsdpDiscovery.INSTANCE.getListeners()) {
                    listener.onDeviceDiscovered((DeviceDescription) arg);
                }
                return;
            case 5:
                ((ServiceCommand) arg).send();
                return;
            case 7:
                // Unknown ids and sessions without volume control are skipped without notice. The
                // mute state is delivered to a new MuteReadListener.
                CastSession2 session = ConnectSdkBridge.INSTANCE.getSessionsById().get((String) arg);
                if (session != null) {
                    VolumeControl volumeControl = session.volumeControl;
                    if (volumeControl != null) {
                        volumeControl.getMute(new MuteReadListener());
                    }
                }
                return;
            default:
                // Any code other than 0 to 9 ends here. Target must be a DeviceEvent, which is
                // re-sent as DEVICE_CUSTOM_EVENT with its name and data.
                DeviceEvent deviceEvent = (DeviceEvent) arg;
                Handler handler = DeviceManager.handler;
                DeviceManager.dispatchEvent(new DeviceEvent2(DeviceEvent2.Type.DEVICE_CUSTOM_EVENT, deviceEvent.getName(), deviceEvent.getData()));
                return;
        }
    }
}

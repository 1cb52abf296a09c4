// Stand-in for Connect SDK (not served): tells a service when its device stops answering.
package com.connectsdk.etc.helper;

import java.io.IOException;
import java.net.InetAddress;

public class DeviceServiceReachability {
    public interface DeviceServiceReachabilityListener {
        void onLoseReachability(DeviceServiceReachability reachability);
    }

    private final InetAddress address;
    private final DeviceServiceReachabilityListener listener;
    private Thread thread;

    public DeviceServiceReachability(InetAddress address, DeviceServiceReachabilityListener listener) {
        this.address = address;
        this.listener = listener;
    }

    /** Checks the address every 10 s and reports the first time it stops answering. */
    public void start() {
        thread = new Thread(() -> {
            try {
                while (!Thread.interrupted()) {
                    Thread.sleep(10000);
                    if (!address.isReachable(5000)) {
                        listener.onLoseReachability(this);
                        return;
                    }
                }
            } catch (InterruptedException | IOException ignored) {
            }
        });
        thread.start();
    }

    public void stop() {
        if (thread != null) thread.interrupt();
    }
}

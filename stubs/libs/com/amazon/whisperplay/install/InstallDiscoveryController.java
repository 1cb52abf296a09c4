// Stand-in for Amazon Fling / WhisperPlay (not served): reports the Fire TVs' install services.
package com.amazon.whisperplay.install;

import android.content.Context;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperplay.fling.media.controller.FireTvFinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstallDiscoveryController {
    public interface IInstallDiscoveryListener {
        void installServiceDiscovered(RemoteInstallService service);

        void installServiceLost(RemoteInstallService service);

        void discoveryFailure();
    }

    private static final Map<IInstallDiscoveryListener, FireTvFinder.Listener> running = new ConcurrentHashMap<>();

    public InstallDiscoveryController(Context context) {
    }

    public void start(final IInstallDiscoveryListener listener) {
        FireTvFinder.Listener finderListener = new FireTvFinder.Listener() {
            @Override
            public void onFound(Device device, String applicationUrl) {
                // Only devices whose SSDP response carried an application URL are reported as
                // install services, because that URL is what RemoteInstallService sends its
                // requests to.
                if (applicationUrl != null) listener.installServiceDiscovered(new RemoteInstallService(device, applicationUrl));
            }

            @Override
            public void onLost(Device device) {
                listener.installServiceLost(new RemoteInstallService(device, ""));
            }
        };
        if (running.putIfAbsent(listener, finderListener) == null) FireTvFinder.INSTANCE.addListener(finderListener);
    }

    public void stop() {
        for (FireTvFinder.Listener finderListener : running.values()) FireTvFinder.INSTANCE.removeListener(finderListener);
        running.clear();
    }
}

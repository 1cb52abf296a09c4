// Stand-in for Amazon Fling / WhisperPlay (not served): reports the Fire TV media players found on the network.
package com.amazon.whisperplay.fling.media.controller;

import android.content.Context;

import com.amazon.whisperlink.service.Device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DiscoveryController {
    public interface IDiscoveryListener {
        void playerDiscovered(RemoteMediaPlayer player);

        void playerLost(RemoteMediaPlayer player);

        void discoveryFailure();
    }

    /** One finder listener per discovery listener, shared by all controllers. */
    private static final Map<IDiscoveryListener, FireTvFinder.Listener> running = new ConcurrentHashMap<>();

    public DiscoveryController(Context context) {
    }

    public void start(final IDiscoveryListener listener) {
        FireTvFinder.Listener finderListener = new FireTvFinder.Listener() {
            @Override
            public void onFound(Device device, String applicationUrl) {
                listener.playerDiscovered(new RemoteMediaPlayer(device));
            }

            @Override
            public void onLost(Device device) {
                listener.playerLost(new RemoteMediaPlayer(device));
            }
        };
        if (running.putIfAbsent(listener, finderListener) == null) FireTvFinder.INSTANCE.addListener(finderListener);
    }

    /** Stops every discovery started through any controller. */
    public void stop() {
        for (FireTvFinder.Listener finderListener : running.values()) FireTvFinder.INSTANCE.removeListener(finderListener);
        running.clear();
    }
}

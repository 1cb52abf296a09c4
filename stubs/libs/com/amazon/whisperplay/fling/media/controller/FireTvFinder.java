// Stand-in for Amazon Fling / WhisperPlay (not served): finds Fire TVs on the network. WhisperLink discovery is
// replaced by an SSDP search for DIAL devices whose description names Amazon as manufacturer
// (see com.connectsdk.discovery.provider.ssdp.SSDPSearch for where the search goes).
package com.amazon.whisperplay.fling.media.controller;

import android.os.Handler;
import android.os.Looper;

import com.amazon.whisperlink.service.Device;
import com.connectsdk.discovery.provider.ssdp.DeviceDescriptionParser;
import com.connectsdk.discovery.provider.ssdp.SSDPSearch;
import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.config.ServiceDescription;

import java.net.InetAddress;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FireTvFinder implements SSDPSearch.Callback {
    /** Told when a Fire TV appears or goes. */
    public interface Listener {
        void onFound(Device device, String applicationUrl);

        void onLost(Device device);
    }

    public static final FireTvFinder INSTANCE = new FireTvFinder();
    private static final long TIMEOUT = 60000;

    private final SSDPSearch search = new SSDPSearch(this);
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, String> applicationUrls = new ConcurrentHashMap<>();
    private final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    private final Map<String, Boolean> checked = new ConcurrentHashMap<>();
    /** Finds and losses reach the listeners on the main thread, as the discovery service's callbacks do: never before the app has started. */
    private final Handler main = new Handler(Looper.getMainLooper());

    private FireTvFinder() {
        search.addSearchTarget("urn:dial-multiscreen-org:service:dial:1");
    }

    public synchronized void addListener(Listener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
        for (Device device : devices.values()) listener.onFound(device, applicationUrls.get(device.uuid));
        search.start();
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) search.stop();
    }

    @Override
    public void onResponse(Map<String, String> headers, InetAddress from) {
        String location = headers.get("LOCATION");
        if (location == null) return;
        final String ip = from.getHostAddress();
        lastSeen.put(ip, System.currentTimeMillis());
        if (checked.putIfAbsent(ip, true) != null) return;
        try {
            URI uri = URI.create(location);
            HttpConnection connection = HttpConnection.newInstance(uri);
            connection.execute();
            ServiceDescription description = new ServiceDescription();
            DeviceDescriptionParser.parse(connection.getResponseString(), description);
            String manufacturer = description.getManufacturer();
            if (manufacturer == null || !manufacturer.toUpperCase().contains("AMAZON")) return;
            Device device = new Device();
            device.uuid = description.getUUID();
            device.friendlyName = description.getFriendlyName();
            device.routes.put("inet", new Device.Route(ip, uri.getPort()));
            devices.put(ip, device);
            String applicationUrl = headers.get("APPLICATION-URL");
            if (applicationUrl != null) applicationUrls.put(device.uuid, applicationUrl);
            main.post(() -> {
                for (Listener listener : listeners) listener.onFound(device, applicationUrl);
            });
        } catch (Exception e) {
            // A failed fetch or parse reaches no listener. Dropping the mark lets the next
            // response from that address try the description again.
            checked.remove(ip);
        }
    }

    @Override
    public void onRound() {
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Long>> it = lastSeen.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Long> entry = it.next();
            // A device is lost once a round finds it unheard for 60 s. For example, a device last
            // seen at 10000 ms is dropped by a round at 70000 ms, and its mark is cleared so it is
            // fetched again when it next answers.
            if (now - entry.getValue() < TIMEOUT) continue;
            it.remove();
            checked.remove(entry.getKey());
            Device device = devices.remove(entry.getKey());
            if (device != null) main.post(() -> {
                for (Listener listener : listeners) listener.onLost(device);
            });
        }
    }
}

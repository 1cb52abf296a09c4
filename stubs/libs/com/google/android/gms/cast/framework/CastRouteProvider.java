// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services on the device: the MediaRouter provider of the Chromecast routes (Play services keeps
// the real one). While MediaRouter asks for Cast routes (a discovery request with Cast categories)
// it searches for Chromecasts: an SSDP M-SEARCH for "_googlecast._tcp" (the Cast service name)
// every 5 s, sent to the multicast group or, when the system property "cast.discovery.host" (host
// or host:port) is set, to that host. A device answers with LOCATION tcp://<address>:<cast port>
// and the headers ID, FN (friendly name) and MD (model). Each device becomes a route under the
// requested categories with its CastDevice in the extras; one not heard for three rounds is
// dropped. Selecting a route starts a Cast session with the device, unselecting it ends it.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteDiscoveryRequest;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.connectsdk.discovery.provider.ssdp.SSDPSearch;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CastRouteProvider extends MediaRouteProvider {
    static final String SEARCH_TARGET = "_googlecast._tcp";
    private static final long ROUND_MS = 5_000;

    private final SessionManager sessionManager;
    /** Device id -> the device and when it last answered (System.currentTimeMillis). */
    private final Map<String, CastDevice> found = new ConcurrentHashMap<>();
    private final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    private List<String> categories = new ArrayList<>();
    private Map<String, CastDevice> published = new HashMap<>();
    private DatagramSocket socket;

    CastRouteProvider(Context context, SessionManager sessionManager) {
        super(context);
        this.sessionManager = sessionManager;
    }

    @Override
    public void onDiscoveryRequestChanged(MediaRouteDiscoveryRequest request) {
        List<String> castCategories = new ArrayList<>();
        if (request != null) {
            for (String category : request.getSelector().getControlCategories()) {
                if (CastMediaControlIntent.applicationIdOf(category) != null) castCategories.add(category);
            }
        }
        categories = castCategories;
        if (castCategories.isEmpty()) stopSearch();
        else startSearch();
        published = new HashMap<>();
        publish();
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        CastDevice device = found.get(routeId);
        if (device == null) return null;
        return new RouteController() {
            private CastSession session;

            @Override
            public void onSelect() {
                session = sessionManager.startSession(device);
            }

            @Override
            public void onUnselect(int reason) {
                if (session != null) sessionManager.endSession(session, reason == MediaRouter.UNSELECT_REASON_STOPPED);
            }
        };
    }

    private synchronized void startSearch() {
        if (socket != null) return;
        try {
            socket = new DatagramSocket();
        } catch (IOException e) {
            return;
        }
        DatagramSocket current = socket;
        Thread receiver = new Thread(() -> receive(current), "CastDiscovery-receive");
        Thread sender = new Thread(() -> search(current), "CastDiscovery-search");
        receiver.setDaemon(true);
        sender.setDaemon(true);
        receiver.start();
        sender.start();
    }

    private synchronized void stopSearch() {
        if (socket != null) socket.close();
        socket = null;
        found.clear();
        lastSeen.clear();
    }

    private void search(DatagramSocket current) {
        byte[] message = ("M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\nST: "
                + SEARCH_TARGET + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        try {
            while (!current.isClosed()) {
                current.send(new DatagramPacket(message, message.length, SSDPSearch.searchAddress()));
                Thread.sleep(ROUND_MS);
                long stale = System.currentTimeMillis() - 3 * ROUND_MS;
                for (Map.Entry<String, Long> seen : lastSeen.entrySet()) {
                    if (seen.getValue() < stale) {
                        lastSeen.remove(seen.getKey());
                        found.remove(seen.getKey());
                    }
                }
                getHandler().post(this::publish);
            }
        } catch (IOException | InterruptedException e) {
            // the search stopped
        }
    }

    private void receive(DatagramSocket current) {
        byte[] buffer = new byte[4096];
        while (!current.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                current.receive(packet);
                CastDevice device = deviceOf(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                if (device == null) continue;
                lastSeen.put(device.getDeviceId(), System.currentTimeMillis());
                if (found.put(device.getDeviceId(), device) == null) getHandler().post(this::publish);
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The device a search reply names, or null when it is no Chromecast's reply. */
    private static CastDevice deviceOf(String reply) {
        Map<String, String> headers = new HashMap<>();
        for (String line : reply.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) headers.put(line.substring(0, colon).trim().toUpperCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        if (!SEARCH_TARGET.equals(headers.get("ST")) || headers.get("ID") == null || headers.get("LOCATION") == null) return null;
        URI location = URI.create(headers.get("LOCATION"));
        if (location.getHost() == null || location.getPort() <= 0) return null;
        String name = headers.get("FN");
        return new CastDevice(headers.get("ID"), name == null ? location.getHost() : name, headers.get("MD"),
                location.getHost(), location.getPort());
    }

    /** Publishes the found devices as routes when they changed (main thread). */
    private void publish() {
        Map<String, CastDevice> now = categories.isEmpty() ? new HashMap<>() : new HashMap<>(found);
        if (now.equals(published) && getDescriptor() != null) return;
        published = now;
        MediaRouteProviderDescriptor.Builder routes = new MediaRouteProviderDescriptor.Builder();
        for (CastDevice device : now.values()) {
            IntentFilter filter = new IntentFilter();
            for (String category : categories) filter.addCategory(category);
            Bundle extras = new Bundle();
            device.putInBundle(extras);
            routes.addRoute(new MediaRouteDescriptor.Builder(device.getDeviceId(), device.getFriendlyName())
                    .setDescription(device.getModelName())
                    .addControlFilter(filter)
                    .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                    .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                    .setExtras(extras)
                    .build());
        }
        setDescriptor(routes.build());
    }
}

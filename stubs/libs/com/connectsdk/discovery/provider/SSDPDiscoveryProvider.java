// Stand-in for Connect SDK (not served): finds devices with SSDP searches for the registered filters' search
// targets, loads each device description and reports it to the DiscoveryManager. A TV that has not
// answered for 60 s is reported gone.
package com.connectsdk.discovery.provider;

import android.content.Context;

import com.connectsdk.core.Util;
import com.connectsdk.discovery.DiscoveryFilter;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryProvider;
import com.connectsdk.discovery.provider.ssdp.DeviceDescriptionParser;
import com.connectsdk.discovery.provider.ssdp.SSDPSearch;
import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.config.ServiceDescription;

import java.net.InetAddress;
import java.net.URI;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SSDPDiscoveryProvider implements DiscoveryProvider, SSDPSearch.Callback {
    private static final long TIMEOUT = 60000;

    private final DiscoveryManager manager;
    private final SSDPSearch search = new SSDPSearch(this);
    /** Loaded descriptions by IP address and search target. */
    private final Map<String, ServiceDescription> found = new ConcurrentHashMap<>();
    private final Map<String, Long> lastSeen = new ConcurrentHashMap<>();

    /**
     * Takes the manager and ignores the context; Connect SDK's constructor takes only a Context,
     * and its provider reports to listeners added through addListener.
     */
    public SSDPDiscoveryProvider(Context context, DiscoveryManager manager) {
        this.manager = manager;
    }

    @Override
    public void addDeviceFilter(DiscoveryFilter filter) {
        search.addSearchTarget(filter.getServiceFilter());
    }

    @Override
    public void start() {
        search.start();
    }

    @Override
    public void stop() {
        search.stop();
    }

    @Override
    public void onResponse(Map<String, String> headers, InetAddress from) {
        final String st = headers.get("ST");
        final String location = headers.get("LOCATION");
        if (st == null || location == null) return;
        final String ip = from.getHostAddress();
        lastSeen.put(ip, System.currentTimeMillis());
        final String key = ip + " " + st;
        ServiceDescription known = found.get(key);
        if (known != null) {
            manager.onServiceAdded(known);
            return;
        }
        Util.runInBackground(() -> {
            try {
                URI uri = URI.create(location);
                HttpConnection connection = HttpConnection.newInstance(uri);
                connection.execute();
                if (connection.getResponseCode() != 200) return;
                ServiceDescription description = new ServiceDescription();
                description.setServiceFilter(st);
                description.setIpAddress(ip);
                description.setPort(uri.getPort() > 0 ? uri.getPort() : 80);
                description.setApplicationURL(headers.get("APPLICATION-URL"));
                String usn = headers.get("USN");
                if (usn != null && usn.startsWith("uuid:")) description.setUUID(usn.substring(5).split("::")[0]);
                DeviceDescriptionParser.parse(connection.getResponseString(), description);
                found.put(key, description);
                manager.onServiceAdded(description);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onRound() {
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Long>> it = lastSeen.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Long> entry = it.next();
            if (now - entry.getValue() < TIMEOUT) continue;
            it.remove();
            found.keySet().removeIf(key -> key.startsWith(entry.getKey() + " "));
            manager.onServiceRemoved(entry.getKey());
        }
    }
}

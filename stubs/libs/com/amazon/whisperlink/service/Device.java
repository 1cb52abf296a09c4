// Stand-in for Amazon Fling / WhisperPlay (not served): a WhisperLink device and its network routes ("inet" holds its
// IPv4 address), as RemoteMediaPlayer keeps it in mWPDevice.
package com.amazon.whisperlink.service;

import java.util.HashMap;
import java.util.Map;

public class Device {
    public static class Route {
        public String ipv4;
        public int unsecurePort;

        public Route(String ipv4, int unsecurePort) {
            this.ipv4 = ipv4;
            this.unsecurePort = unsecurePort;
        }
    }

    public String uuid;
    public String friendlyName;
    public Map<String, Route> routes = new HashMap<>();
}

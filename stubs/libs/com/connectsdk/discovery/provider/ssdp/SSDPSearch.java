// Stand-in for Connect SDK (not served): SSDP search. Sends M-SEARCH requests for the given search targets every
// 10 s and hands each reply's headers to a callback. The search goes to the SSDP multicast group,
// or, when the system property "cast.discovery.host" (host or host:port) is set, to that host.
package com.connectsdk.discovery.provider.ssdp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SSDPSearch {
    public interface Callback {
        /** A search reply: its headers (upper-case names) and the address it came from. */
        void onResponse(Map<String, String> headers, InetAddress from);

        /** Called after each search round. */
        default void onRound() {
        }
    }

    private final List<String> searchTargets = new CopyOnWriteArrayList<>();
    private final Callback callback;
    private DatagramSocket socket;
    private Thread sender;
    private Thread receiver;

    public SSDPSearch(Callback callback) {
        this.callback = callback;
    }

    public void addSearchTarget(String target) {
        if (!searchTargets.contains(target)) searchTargets.add(target);
    }

    /** The SSDP address searches go to. */
    public static InetSocketAddress searchAddress() {
        String host = System.getProperty("cast.discovery.host");
        if (host == null || host.isEmpty()) return new InetSocketAddress("239.255.255.250", 1900);
        int colon = host.lastIndexOf(':');
        if (colon < 0) return new InetSocketAddress(host, 1900);
        return new InetSocketAddress(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1)));
    }

    public synchronized void start() {
        if (socket != null) return;
        try {
            socket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
            return;
        }
        final DatagramSocket current = socket;
        receiver = new Thread(() -> receive(current), "SSDPSearch-receive");
        sender = new Thread(() -> send(current), "SSDPSearch-send");
        receiver.start();
        sender.start();
    }

    public synchronized void stop() {
        if (socket == null) return;
        sender.interrupt();
        socket.close();
        socket = null;
    }

    private void send(DatagramSocket current) {
        try {
            while (!current.isClosed()) {
                InetSocketAddress address = searchAddress();
                for (String target : searchTargets) {
                    String message = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\n"
                            + "MX: 5\r\nST: " + target + "\r\n\r\n";
                    byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
                    current.send(new DatagramPacket(bytes, bytes.length, address));
                }
                Thread.sleep(10000);
                callback.onRound();
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private void receive(DatagramSocket current) {
        byte[] buffer = new byte[8192];
        while (!current.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                current.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                String[] lines = text.split("\r\n");
                if (lines.length == 0 || !lines[0].startsWith("HTTP/1.1 200")) continue;
                Map<String, String> headers = new LinkedHashMap<>();
                for (int i = 1; i < lines.length; i++) {
                    int colon = lines[i].indexOf(':');
                    if (colon > 0) headers.put(lines[i].substring(0, colon).trim().toUpperCase(), lines[i].substring(colon + 1).trim());
                }
                callback.onResponse(headers, packet.getAddress());
            } catch (IOException e) {
                return;
            }
        }
    }
}

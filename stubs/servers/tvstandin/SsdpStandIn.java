// TV stand-in (test side): the SSDP side of the TV stand-ins. It listens where the app's
// "cast.discovery.host" setting points the searches (127.0.0.1 and a free port) and answers each
// M-SEARCH for every TV with that search target, from a socket on that TV's own address, so the app
// sees each TV at its own IP. It records the searches it got.
package tvstandin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SsdpStandIn {
    public final List<TvStandIn> tvs = new CopyOnWriteArrayList<>();
    public final List<String> searches = Collections.synchronizedList(new ArrayList<>());
    private DatagramSocket socket;
    private Thread thread;

    /** Starts on 127.0.0.1 and a free port; returns the "host:port" for cast.discovery.host. */
    public String start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
        thread = new Thread(this::serve, "ssdp-standin");
        thread.setDaemon(true);
        thread.start();
        return "127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        if (socket != null) socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (!text.startsWith("M-SEARCH")) continue;
                String st = null;
                for (String line : text.split("\r\n")) {
                    if (line.toUpperCase().startsWith("ST:")) st = line.substring(3).trim();
                }
                if (st == null) continue;
                searches.add(st);
                for (TvStandIn tv : tvs) {
                    if (tv.searchTargets().contains(st)) reply(tv, st, packet.getAddress(), packet.getPort());
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void reply(TvStandIn tv, String st, InetAddress to, int port) throws IOException {
        StringBuilder reply = new StringBuilder("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n")
                .append("LOCATION: ").append(tv.location(st)).append("\r\n")
                .append("SERVER: Linux UPnP/1.0 tv-standin\r\n")
                .append("ST: ").append(st).append("\r\n")
                .append("USN: uuid:").append(tv.uuid).append("::").append(st).append("\r\n");
        for (Map.Entry<String, String> header : tv.replyHeaders(st).entrySet()) {
            reply.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        reply.append("\r\n");
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket from = new DatagramSocket(new InetSocketAddress(tv.ip, 0))) {
            from.send(new DatagramPacket(bytes, bytes.length, to, port));
        }
    }
}

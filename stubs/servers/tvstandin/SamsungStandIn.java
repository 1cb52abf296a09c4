// TV stand-in (test side): a Samsung Tizen TV on this machine. A DLNA media renderer (description
// with Samsung's Tizen ProductCap on port 9197; its AVTransport and RenderingControl SOAP are the
// casting side's, DlnaCastSide), the
// remote control WebSocket over TLS on port 8002 (a new app gets a token once the TV allows it, or the
// TV reports a time-out when nobody answers its prompt; a known token connects at once) and the app
// launcher on port 8001.
package tvstandin;

import fi.iki.elonen.NanoHTTPD;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.tv.cast.DlnaCastSide;
import standin.tv.cast.PlaybackRecord;

public final class SamsungStandIn extends TvStandIn {
    /** How long the TV's allow prompt waits for an answer (a real TV waits about 30 s). */
    private static final long PROMPT_MS = 3000;
    /** Whether the TV allows a new app (the user's answer on the TV). */
    public volatile boolean allowNewApps = true;
    /** Whether nobody answers the TV's allow prompt: the TV then reports its prompt's time-out. */
    public volatile boolean promptUnanswered = false;
    public final Set<String> tokens = ConcurrentHashMap.newKeySet();
    public final DlnaCastSide cast;
    private final WebSocketServer remote;

    public SamsungStandIn(String ip, String name) {
        super(ip, name);
        cast = new DlnaCastSide(new PlaybackRecord(name));
        String services = DlnaCastSide.services();
        servers.add(new HttpStandIn(this, 9197, false, request -> {
            if (request.path.equals("/dmr")) {
                return HttpStandIn.ok("text/xml", description("urn:schemas-upnp-org:device:MediaRenderer:1",
                        "Samsung Electronics", "QE55Q60", "<sec:ProductCap>Tizen,Y2020,WebURIPlayable</sec:ProductCap>", services));
            }
            return null;
        }));
        servers.add(new HttpStandIn(this, 8001, false, request ->
                request.path.startsWith("/api/v2/applications/") ? HttpStandIn.ok("text/plain", "true") : null));
        remote = new WebSocketServer(new InetSocketAddress(ip, 8002)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                String path = handshake.getResourceDescriptor();
                record(new Recorded("WS-OPEN", path, null, ""));
                String token = query(path, "token");
                if (token != null && tokens.contains(token)) {
                    conn.send("{\"event\":\"ms.channel.connect\",\"data\":{\"token\":\"" + token + "\"}}");
                } else if (promptUnanswered) {
                    new Thread(() -> {
                        try {
                            Thread.sleep(PROMPT_MS);
                        } catch (InterruptedException ignored) {
                        }
                        if (conn.isOpen()) conn.send("{\"event\":\"ms.channel.timeOut\"}");
                    }).start();
                } else if (allowNewApps) {
                    String newToken = UUID.randomUUID().toString().substring(0, 8);
                    tokens.add(newToken);
                    conn.send("{\"event\":\"ms.channel.connect\",\"data\":{\"token\":\"" + newToken + "\"}}");
                } else {
                    conn.send("{\"event\":\"ms.channel.unauthorized\"}");
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                record(new Recorded("WS", "/api/v2/channels/samsung.remote.control", null, message));
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        remote.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(HttpStandIn.sslContext()));
        remote.setReuseAddr(true);
    }

    private static String query(String path, String name) {
        int q = path.indexOf('?');
        if (q < 0) return null;
        for (String pair : path.substring(q + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                try {
                    return URLDecoder.decode(kv[1], "UTF-8");
                } catch (Exception e) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    @Override
    protected NanoHTTPD.Response castSide(NanoHTTPD.IHTTPSession session) {
        return cast.serve(session);
    }

    @Override
    public List<String> searchTargets() {
        return Arrays.asList("urn:schemas-upnp-org:device:MediaRenderer:1");
    }

    @Override
    public String location(String searchTarget) {
        return "http://" + ip + ":9197/dmr";
    }

    @Override
    public void start() throws IOException {
        super.start();
        remote.start();
    }

    @Override
    public void stop() {
        super.stop();
        try {
            remote.stop(1000);
        } catch (InterruptedException ignored) {
        }
    }
}

// TV stand-in (test side): an LG webOS TV on this machine: its second-screen SSDP service and the
// SSAP WebSocket on port 3000. A new app is registered once the TV allows it (PROMPT) or once the
// PIN it shows is sent back (PIN); the client key it hands out registers the app at once later.
package tvstandin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WebOsStandIn extends TvStandIn {
    /** null: the TV asks for approval on screen (and grants it); else the PIN it shows. */
    public final String pin;
    public final Set<String> clientKeys = ConcurrentHashMap.newKeySet();
    private final WebSocketServer ssap;

    public WebOsStandIn(String ip, String name, String pin) {
        super(ip, name);
        this.pin = pin;
        servers.add(new HttpStandIn(this, 1865, false, request -> request.path.equals("/")
                ? HttpStandIn.ok("text/xml", description("urn:schemas-upnp-org:device:Basic:1", "LG Electronics", "webOS TV UK6300", "", ""))
                : null));
        ssap = new WebSocketServer(new InetSocketAddress(ip, 3000)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                record(new Recorded("WS", "ssap", null, message));
                try {
                    answer(conn, new JSONObject(message));
                } catch (JSONException e) {
                    conn.send("{\"type\":\"error\",\"error\":\"400 bad request\"}");
                }
            }

            private void answer(WebSocket conn, JSONObject request) throws JSONException {
                String id = request.optString("id");
                if (request.optString("type").equals("register")) {
                    String key = request.optJSONObject("payload").optString("client-key", "");
                    if (clientKeys.contains(key)) {
                        registered(conn, key);
                    } else {
                        conn.send("{\"type\":\"response\",\"id\":\"register_0\",\"payload\":{\"pairingType\":\""
                                + (pin == null ? "PROMPT" : "PIN") + "\",\"returnValue\":true}}");
                        if (pin == null) registered(conn, UUID.randomUUID().toString());
                    }
                } else if (request.optString("uri").equals("ssap://pairing/setPin")) {
                    if (pin != null && pin.equals(request.optJSONObject("payload").optString("pin"))) {
                        registered(conn, UUID.randomUUID().toString());
                    } else {
                        conn.send("{\"type\":\"error\",\"id\":\"register_0\",\"error\":\"401 wrong pin\",\"payload\":{}}");
                    }
                } else {
                    conn.send("{\"type\":\"response\",\"id\":\"" + id + "\",\"payload\":{\"returnValue\":true,\"id\":\"com.webos.app.mediaviewer\",\"sessionId\":\"s1\"}}");
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        ssap.setReuseAddr(true);
    }

    private void registered(WebSocket conn, String key) {
        clientKeys.add(key);
        conn.send("{\"type\":\"registered\",\"id\":\"register_0\",\"payload\":{\"client-key\":\"" + key + "\"}}");
    }

    @Override
    public List<String> searchTargets() {
        return Arrays.asList("urn:lge-com:service:webos-second-screen:1");
    }

    @Override
    public String location(String searchTarget) {
        return "http://" + ip + ":1865/";
    }

    @Override
    public void start() throws IOException {
        super.start();
        ssap.start();
    }

    @Override
    public void stop() {
        super.stop();
        try {
            ssap.stop(1000);
        } catch (InterruptedException ignored) {
        }
    }
}

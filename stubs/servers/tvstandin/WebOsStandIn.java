// TV stand-in (test side): an LG webOS TV on this machine: its second-screen SSDP service and the
// SSAP WebSocket on port 3000. A new app is registered once the TV allows it (PROMPT) or once the
// PIN it shows is sent back (PIN); the client key it hands out registers the app at once later.
// Casting requests go to the casting side (WebOsCastSide); the browser the app opens (the mirror
// receiver page) is kept in openedUrl.
package tvstandin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.tv.cast.PlaybackRecord;
import standin.tv.cast.WebOsCastSide;

public final class WebOsStandIn extends TvStandIn {
    /** null: the TV asks for approval on screen (and grants it); else the PIN it shows. */
    public final String pin;
    public final Set<String> clientKeys = ConcurrentHashMap.newKeySet();
    public final WebOsCastSide cast;
    /** The address of the last ssap://system.launcher/open (the page the TV's browser shows). */
    public volatile String openedUrl;
    /** Set: the next ssap://media.viewer/open gets no answer, the TV drops the connection (a TV restart, a Wi-Fi loss). */
    public volatile boolean dropsNextOpen;
    private final WebSocketServer ssap;

    public WebOsStandIn(String ip, String name, String pin) {
        super(ip, name);
        this.pin = pin;
        cast = new WebOsCastSide(new PlaybackRecord(name));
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
                JsonObject request;
                try {
                    request = JsonParser.parseString(message).getAsJsonObject();
                } catch (RuntimeException e) {
                    conn.send("{\"type\":\"error\",\"error\":\"400 bad request\"}");
                    return;
                }
                answer(conn, request);
            }

            private void answer(WebSocket conn, JsonObject request) {
                String id = string(request, "id");
                String uri = string(request, "uri");
                JsonObject payload = request.has("payload") && request.get("payload").isJsonObject()
                        ? request.getAsJsonObject("payload") : null;
                if (string(request, "type").equals("register")) {
                    String key = payload == null ? "" : string(payload, "client-key");
                    if (clientKeys.contains(key)) {
                        registered(conn, key);
                    } else {
                        conn.send("{\"type\":\"response\",\"id\":\"register_0\",\"payload\":{\"pairingType\":\""
                                + (pin == null ? "PROMPT" : "PIN") + "\",\"returnValue\":true}}");
                        if (pin == null) registered(conn, UUID.randomUUID().toString());
                    }
                } else if (uri.equals("ssap://pairing/setPin")) {
                    if (pin != null && payload != null && pin.equals(string(payload, "pin"))) {
                        registered(conn, UUID.randomUUID().toString());
                    } else {
                        conn.send("{\"type\":\"error\",\"id\":\"register_0\",\"error\":\"401 wrong pin\",\"payload\":{}}");
                    }
                } else if (dropsNextOpen && uri.equals("ssap://media.viewer/open")) {
                    dropsNextOpen = false;
                    conn.closeConnection(1006, "dropped");
                } else {
                    if (uri.equals("ssap://system.launcher/open") && payload != null) openedUrl = string(payload, "target");
                    JsonObject reply = cast.handle(uri, payload);
                    if (reply != null) {
                        JsonObject response = new JsonObject();
                        response.addProperty("type", "response");
                        response.addProperty("id", id);
                        response.add("payload", reply);
                        conn.send(response.toString());
                    } else {
                        conn.send("{\"type\":\"response\",\"id\":\"" + id + "\",\"payload\":{\"returnValue\":true,\"id\":\"com.webos.app.browser\",\"sessionId\":\"s1\"}}");
                    }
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

    private static String string(JsonObject json, String name) {
        return json.has(name) && json.get(name).isJsonPrimitive() ? json.get(name).getAsString() : "";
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

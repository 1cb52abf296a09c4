// TV stand-in (test side): a Fire TV on this machine. DIAL on port 8009 (its description names
// Amazon, and its application URL answers which apps are installed), and the remote API over
// HTTPS on port 8080: the PIN shown on screen, PIN verification for a client token, then keys,
// text, media and app commands, refused without that token; GET /v1/FireTV answers whether it
// takes volume keys (volumeControls). startReceiver() (or the app's launch request) opens the
// app's receiver on the TV (the mirror and casting sides, standin.tv).
package tvstandin;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.tv.cast.FireTvCastReceiver;

public final class FireTvStandIn extends TvStandIn {
    /** The PIN the TV "shows" when asked to. */
    public final String pin;
    public final String clientToken = UUID.randomUUID().toString();
    public volatile boolean pinShown;
    /** Installed apps (package name -> version), as the install service reports them. */
    public final Map<String, String> installed = new ConcurrentHashMap<>();
    /** Whether the TV answers the remote API's volume query that it takes volume keys. */
    public volatile boolean volumeControls;
    /** The app's receiver, once launched. */
    public volatile FireTvCastReceiver receiver;

    public FireTvStandIn(String ip, String name, String pin) {
        super(ip, name);
        this.pin = pin;
        servers.add(new HttpStandIn(this, 8009, false, request -> {
            if (request.path.equals("/dd.xml")) {
                return HttpStandIn.ok("text/xml", description("urn:dial-multiscreen-org:device:dial:1", "Amazon", "AFTMM", "", ""));
            }
            if (request.path.startsWith("/apps/")) {
                String app = request.path.substring("/apps/".length());
                if (request.method.equals("POST")) return HttpStandIn.ok("text/plain", "");
                String version = installed.get(app);
                if (version == null) return HttpStandIn.status(NanoHTTPD.Response.Status.NOT_FOUND, "");
                return HttpStandIn.ok("text/xml", "<service><name>" + app + "</name><state>stopped</state><version>" + version + "</version></service>");
            }
            return null;
        }));
        servers.add(new HttpStandIn(this, 8080, true, request -> {
            String path = request.path;
            if (path.equals("/v1/FireTV/pin/display")) {
                pinShown = true;
                return HttpStandIn.ok("application/json", "{\"description\":\"OK\"}");
            }
            if (path.equals("/v1/FireTV/pin/verify")) {
                if (pinShown && request.body.contains("\"" + pin + "\"")) {
                    return HttpStandIn.ok("application/json", "{\"description\":\"" + clientToken + "\"}");
                }
                return HttpStandIn.status(NanoHTTPD.Response.Status.BAD_REQUEST, "{\"description\":\"Invalid PIN\"}");
            }
            if (!clientToken.equals(request.headers.get("x-client-token"))) {
                return HttpStandIn.status(NanoHTTPD.Response.Status.UNAUTHORIZED, "{\"description\":\"Unauthorized\"}");
            }
            if (path.equals("/v1/FireTV/app/com.dalvevan.amazon.fire.mirror.receiver") && receiver == null) {
                // The TV opens the app's receiver when the app asks to launch it.
                try {
                    startReceiver();
                } catch (IOException e) {
                    return HttpStandIn.status(NanoHTTPD.Response.Status.INTERNAL_ERROR, "{\"description\":\"" + e.getMessage() + "\"}");
                }
            }
            if (path.equals("/v1/FireTV/apps")) {
                return HttpStandIn.ok("application/json", "[{\"appId\":\"com.netflix.ninja\",\"name\":\"Netflix\",\"iconArtSmallUri\":\"\"}]");
            }
            if (path.equals("/v1/FireTV") && request.method.equals("GET")) {
                return HttpStandIn.ok("application/json", "{\"isVolumeControlsSupported\":" + volumeControls + "}");
            }
            if (path.startsWith("/v1/FireTV") || path.startsWith("/v1/media")) {
                return HttpStandIn.ok("application/json", "{\"description\":\"OK\"}");
            }
            return null;
        }));
    }

    /** Launches the app's receiver at the TV's address (all its ports). */
    public FireTvCastReceiver startReceiver() throws IOException {
        FireTvCastReceiver started = new FireTvCastReceiver(ip);
        started.begin();
        receiver = started;
        return started;
    }

    @Override
    public void stop() {
        super.stop();
        if (receiver != null) receiver.end();
    }

    @Override
    public List<String> searchTargets() {
        return Arrays.asList("urn:dial-multiscreen-org:service:dial:1");
    }

    @Override
    public String location(String searchTarget) {
        return "http://" + ip + ":8009/dd.xml";
    }

    @Override
    public Map<String, String> replyHeaders(String searchTarget) {
        return Collections.singletonMap("Application-URL", "http://" + ip + ":8009/apps/");
    }
}

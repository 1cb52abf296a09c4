// TV stand-in (test side): the base of the TVs that run on this machine for tests. Each TV has its
// own loopback address (127.0.0.x), answers the SSDP searches of its search targets (through
// SsdpStandIn) with a UPnP device description, serves its protocol ports and records every
// request and socket message it gets.
package tvstandin;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class TvStandIn {
    public final String ip;
    public final String name;
    public final String uuid = UUID.randomUUID().toString();
    public final List<Recorded> received = Collections.synchronizedList(new ArrayList<>());
    protected final List<HttpStandIn> servers = new ArrayList<>();

    protected TvStandIn(String ip, String name) {
        this.ip = ip;
        this.name = name;
    }

    /** The SSDP search targets this TV answers. */
    public abstract List<String> searchTargets();

    /** The LOCATION of this TV's device description for a search target. */
    public abstract String location(String searchTarget);

    /** Extra headers of the search reply (Application-URL ...). */
    public Map<String, String> replyHeaders(String searchTarget) {
        return Collections.emptyMap();
    }

    public void start() throws IOException {
        for (HttpStandIn server : servers) server.start();
    }

    public void stop() {
        for (HttpStandIn server : servers) server.stop();
    }

    /**
     * The casting side's answer (standin.tv.cast, CAST's part) to a request of this TV's servers;
     * null leaves it to the TV's own handler.
     */
    protected NanoHTTPD.Response castSide(NanoHTTPD.IHTTPSession session) {
        return null;
    }

    public void record(Recorded recorded) {
        received.add(recorded);
    }

    /** The recorded requests whose path starts with [prefix]. */
    public List<Recorded> receivedAt(String prefix) {
        List<Recorded> result = new ArrayList<>();
        synchronized (received) {
            for (Recorded r : received) if (r.path.startsWith(prefix)) result.add(r);
        }
        return result;
    }

    /** A UPnP root device description. */
    protected String description(String deviceType, String manufacturer, String modelName, String extra, String services) {
        return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\" xmlns:sec=\"http://www.sec.co.kr/dlna\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                + "<deviceType>" + deviceType + "</deviceType><friendlyName>" + name + "</friendlyName>"
                + "<manufacturer>" + manufacturer + "</manufacturer><modelName>" + modelName + "</modelName>"
                + "<modelNumber>" + modelName + "</modelNumber><UDN>uuid:" + uuid + "</UDN>" + extra
                + "<serviceList>" + services + "</serviceList></device></root>";
    }
}

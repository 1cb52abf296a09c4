// TV stand-in (test side): a plain DLNA media renderer (a TV of any brand that renders media over
// UPnP, found as "urn:schemas-upnp-org:device:MediaRenderer:1"): its device description on port
// 49152 names the AVTransport and RenderingControl services, whose SOAP actions the casting side
// (DlnaCastSide) answers and records. Its maker is "Philips" unless a test names another.
package standin.tv.cast;

import fi.iki.elonen.NanoHTTPD;

import java.util.Collections;
import java.util.List;

import tvstandin.HttpStandIn;
import tvstandin.TvStandIn;

public final class DlnaRendererStandIn extends TvStandIn {
    public static final String SEARCH_TARGET = "urn:schemas-upnp-org:device:MediaRenderer:1";
    public final DlnaCastSide cast;
    /** The manufacturer its description names. */
    public volatile String maker = "Philips";

    public DlnaRendererStandIn(String ip, String name) {
        super(ip, name);
        cast = new DlnaCastSide(new PlaybackRecord(name));
        String services = DlnaCastSide.services();
        servers.add(new HttpStandIn(this, 49152, false, request -> request.path.equals("/description.xml")
                ? HttpStandIn.ok("text/xml", description(SEARCH_TARGET, maker, "55PUS7505", "", services))
                : null));
    }

    @Override
    protected NanoHTTPD.Response castSide(NanoHTTPD.IHTTPSession session) {
        return cast.serve(session);
    }

    @Override
    public List<String> searchTargets() {
        return Collections.singletonList(SEARCH_TARGET);
    }

    @Override
    public String location(String searchTarget) {
        return "http://" + ip + ":49152/description.xml";
    }
}

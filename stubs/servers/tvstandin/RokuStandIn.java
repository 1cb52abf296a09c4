// TV stand-in (test side): a Roku on this machine. Roku's External Control Protocol on port 8060:
// device info and key presses; the media player channel (15985), its player state and the
// receiver channel are the casting side's (RokuCastSide).
package tvstandin;

import fi.iki.elonen.NanoHTTPD;

import java.util.Arrays;
import java.util.List;

import standin.tv.cast.PlaybackRecord;
import standin.tv.cast.RokuCastSide;

/**
 * Answers Roku's External Control Protocol on port 8060 with fixed device-description and
 * device-info XML, and passes each keypress's key name to the casting side. A real Roku reports
 * its own model number and software version rather than fixed ones.
 */
public final class RokuStandIn extends TvStandIn {
    public final RokuCastSide cast;

    public RokuStandIn(String ip, String name) {
        super(ip, name);
        cast = new RokuCastSide(ip, new PlaybackRecord(name));
        servers.add(new HttpStandIn(this, 8060, false, request -> {
            String path = request.path;
            if (path.equals("/")) {
                return HttpStandIn.ok("text/xml", description("urn:roku-com:device:player:1-0", "Roku", "Roku Ultra", "", ""));
            }
            if (path.equals("/query/device-info")) {
                return HttpStandIn.ok("text/xml", "<device-info><udn>" + uuid + "</udn><vendor-name>Roku</vendor-name>"
                        + "<model-number>4800X</model-number><software-version>11.5.0</software-version>"
                        + "<user-device-name>" + name + "</user-device-name></device-info>");
            }
            if (path.startsWith("/keypress/")) {
                cast.onKeypress(path.substring("/keypress/".length()));
                return HttpStandIn.ok("text/plain", "");
            }
            return null;
        }));
    }

    @Override
    protected NanoHTTPD.Response castSide(NanoHTTPD.IHTTPSession session) {
        return cast.serve(session);
    }

    @Override
    public List<String> searchTargets() {
        return Arrays.asList("roku:ecp");
    }

    @Override
    public String location(String searchTarget) {
        return "http://" + ip + ":8060/";
    }

    @Override
    public void stop() {
        super.stop();
        cast.stopChannel();
    }
}

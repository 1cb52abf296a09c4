// TV stand-in (test side): a Roku on this machine. Roku's External Control Protocol on port 8060:
// device info, key presses, the media player channel (15985) and its player state.
package tvstandin;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class RokuStandIn extends TvStandIn {
    /** What the media player channel plays now ("close" when nothing). */
    public volatile String playerState = "close";

    public RokuStandIn(String ip, String name) {
        super(ip, name);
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
            if (path.startsWith("/keypress/")) return HttpStandIn.ok("text/plain", "");
            if (path.startsWith("/input/15985")) {
                playerState = "play";
                return HttpStandIn.ok("text/plain", "");
            }
            if (path.equals("/query/media-player")) {
                return HttpStandIn.ok("text/xml", "<player error=\"false\" state=\"" + playerState + "\">"
                        + "<position>1000 ms</position><duration>60000 ms</duration></player>");
            }
            return null;
        }));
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
    public void start() throws IOException {
        super.start();
    }
}

// Part of the LG webOS stand-in (casting side): the TV's media requests over its SSAP WebSocket
// (port 3000; the socket, the register/pairing handshake and the launcher belong to the device
// side, which hands every "request" message here first). It answers:
//  - ssap://media.viewer/open {target, mimeType, title, loop}: shows the media (recorded, fetched);
//  - ssap://media.controls/play | pause | stop | seek {position};
//  - ssap://audio/volumeUp | volumeDown | setVolume {volume} | setMute {mute} | getVolume;
//  - ssap://system.launcher/close of the media viewer's session: stops it;
//  - ssap://com.webos.media/getForegroundAppInfo: the playing media viewer, if any.
// Other URIs return null (not a casting request).
package standin.tv.cast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class WebOsCastSide {

    /** The app id the TV's media viewer answers with. */
    public static final String MEDIA_VIEWER_ID = "com.webos.app.mediadiscovery";

    private final PlaybackRecord record;
    private int sessionCount;
    private String sessionId;

    public WebOsCastSide(PlaybackRecord record) {
        this.record = record;
    }

    public PlaybackRecord record() {
        return record;
    }

    /** The reply payload for a casting request ([payload] may be null); null for other URIs. */
    public synchronized JsonObject handle(String uri, JsonObject payload) {
        JsonObject in = payload == null ? new JsonObject() : payload;
        JsonObject out = new JsonObject();
        out.addProperty("returnValue", true);
        switch (uri) {
            case "ssap://media.viewer/open":
                record.load(string(in, "target"), string(in, "mimeType"), string(in, "title"));
                sessionId = MEDIA_VIEWER_ID + ":" + (++sessionCount);
                out.addProperty("id", MEDIA_VIEWER_ID);
                out.addProperty("sessionId", sessionId);
                return out;
            case "ssap://media.controls/play":
                record.play();
                return out;
            case "ssap://media.controls/pause":
                record.pause();
                return out;
            case "ssap://media.controls/stop":
                record.stop();
                return out;
            case "ssap://media.controls/seek":
                record.seek(in.has("position") ? in.get("position").getAsLong() : 0);
                return out;
            case "ssap://audio/volumeUp":
                record.volumeUp();
                return out;
            case "ssap://audio/volumeDown":
                record.volumeDown();
                return out;
            case "ssap://audio/setVolume":
                record.setVolume(in.has("volume") ? in.get("volume").getAsInt() : record.volume());
                return out;
            case "ssap://audio/setMute":
                record.setMute(in.has("mute") && in.get("mute").getAsBoolean());
                return out;
            case "ssap://audio/getVolume":
            case "ssap://audio/getStatus":
                out.addProperty("volume", record.volume());
                out.addProperty("muted", record.muted());
                out.addProperty("scenario", "mastervolume_tv_speaker");
                return out;
            case "ssap://system.launcher/close":
                if (MEDIA_VIEWER_ID.equals(string(in, "id")) || (sessionId != null && sessionId.equals(string(in, "sessionId")))) {
                    record.stop();
                    sessionId = null;
                    return out;
                }
                return null;
            case "ssap://com.webos.media/getForegroundAppInfo": {
                JsonArray apps = new JsonArray();
                if (record.state() == PlaybackRecord.State.PLAYING || record.state() == PlaybackRecord.State.PAUSED) {
                    JsonObject app = new JsonObject();
                    app.addProperty("appId", MEDIA_VIEWER_ID);
                    app.addProperty("playState", record.state() == PlaybackRecord.State.PLAYING ? "playing" : "paused");
                    apps.add(app);
                }
                out.add("foregroundAppInfo", apps);
                return out;
            }
            default:
                return null;
        }
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }
}

// Part of the DLNA renderer stand-ins (casting side; the Samsung, Sony and other UPnP TVs the app
// casts to through its DLNA service): the SOAP actions of the renderer's AVTransport and
// RenderingControl services. The device side serves SSDP and the device description, whose
// control URLs point here (the app's defaults: /upnp/control/AVTransport1 and
// /upnp/control/RenderingControl1). Answered: SetAVTransportURI (the media address, with the title
// and MIME type of its DIDL-Lite metadata; recorded and fetched), Play, Pause, Stop, Seek
// (REL_TIME), GetPositionInfo, GetTransportInfo, SetVolume, GetVolume, SetMute, GetMute.
package standin.tv.cast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

public class DlnaCastSide {

    public static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    public static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";
    public static final String AV_TRANSPORT_PATH = "/upnp/control/AVTransport1";
    public static final String RENDERING_CONTROL_PATH = "/upnp/control/RenderingControl1";

    private final PlaybackRecord record;

    public DlnaCastSide(PlaybackRecord record) {
        this.record = record;
    }

    public PlaybackRecord record() {
        return record;
    }

    /** The serviceList entries of the device description for this side's two services. */
    public static String services() {
        return service("AVTransport", AV_TRANSPORT_PATH) + service("RenderingControl", RENDERING_CONTROL_PATH);
    }

    private static String service(String name, String controlUrl) {
        return "<service><serviceType>urn:schemas-upnp-org:service:" + name + ":1</serviceType>"
                + "<serviceId>urn:upnp-org:serviceId:" + name + "</serviceId><controlURL>" + controlUrl + "</controlURL>"
                + "<eventSubURL>/upnp/event/" + name + "1</eventSubURL><SCPDURL>/" + name + ".xml</SCPDURL></service>";
    }

    /**
     * A POST with a SOAPACTION header to one of the control paths; null for other requests (the
     * device side's).
     */
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        String header = session.getHeaders().get("soapaction");
        if (session.getMethod() != NanoHTTPD.Method.POST || header == null) return null;
        String uri = session.getUri();
        if (!uri.equals(AV_TRANSPORT_PATH) && !uri.equals(RENDERING_CONTROL_PATH)) return null;
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            String body = files.get("postData");
            if (body == null) body = "";
            String answer = handle(header, body);
            if (answer == null) {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/xml; charset=\"utf-8\"",
                        fault(401, "Invalid Action"));
            }
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/xml; charset=\"utf-8\"", answer);
        } catch (Exception e) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    /** The SOAP answer to [soapAction] ("\"<service type>#<action>\"") with [body]; null for an unknown action. */
    public String handle(String soapAction, String body) {
        String action = soapAction.replace("\"", "");
        String serviceType = action.substring(0, Math.max(0, action.indexOf('#')));
        String name = action.substring(action.indexOf('#') + 1);
        Map<String, String> out = new java.util.LinkedHashMap<>();
        // Only the action name picks the case. The service type and the path are not compared, so
        // either control path answers every action listed here, and no InstanceID or Channel
        // argument is read. A UPnP device instead answers an action its service does not define
        // with error 401.
        switch (name) {
            case "SetAVTransportURI": {
                String metadata = unescape(tag(body, "CurrentURIMetaData"));
                String mime = null;
                Matcher protocol = Pattern.compile("protocolInfo=\"[^:]*:[^:]*:([^:\"]*)").matcher(metadata == null ? "" : metadata);
                if (protocol.find()) mime = protocol.group(1);
                record.prepare(unescape(tag(body, "CurrentURI")), mime, unescape(tag(metadata, "dc:title")));
                break;
            }
            case "Play": record.play(); break;
            case "Pause": record.pause(); break;
            case "Stop": record.stop(); break;
            // Seek reads Target as H:MM:SS whatever its Unit argument says, and a Target in any
            // other form seeks to 0 with a success answer. The UPnP AVTransport service reads
            // Target according to Unit and answers a target it cannot use with an error.
            case "Seek": record.seek(toMillis(tag(body, "Target"))); break;
            case "GetPositionInfo":
                out.put("Track", "1");
                out.put("TrackDuration", toTime(record.duration()));
                out.put("TrackMetaData", "");
                out.put("TrackURI", record.lastMedia() == null ? "" : escape(record.lastMedia().url));
                out.put("RelTime", toTime(record.position()));
                out.put("AbsTime", toTime(record.position()));
                out.put("RelCount", "2147483647");
                out.put("AbsCount", "2147483647");
                break;
            case "GetTransportInfo":
                out.put("CurrentTransportState", transportState());
                out.put("CurrentTransportStatus", "OK");
                out.put("CurrentSpeed", "1");
                break;
            // A DesiredVolume that does not parse as an integer keeps the current volume here and
            // still gets a success answer. The UPnP RenderingControl service answers such an
            // argument with an Invalid Args fault.
            case "SetVolume": record.setVolume(parseInt(tag(body, "DesiredVolume"), record.volume())); break;
            case "GetVolume": out.put("CurrentVolume", String.valueOf(record.volume())); break;
            case "SetMute": record.setMute("1".equals(tag(body, "DesiredMute")) || "true".equals(tag(body, "DesiredMute"))); break;
            case "GetMute": out.put("CurrentMute", record.muted() ? "1" : "0"); break;
            default:
                record.note("soap", name);
                return null;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">")
                .append("<s:Body><u:").append(name).append("Response xmlns:u=\"").append(serviceType).append("\">");
        for (Map.Entry<String, String> entry : out.entrySet()) {
            xml.append('<').append(entry.getKey()).append('>').append(entry.getValue()).append("</").append(entry.getKey()).append('>');
        }
        return xml.append("</u:").append(name).append("Response></s:Body></s:Envelope>").toString();
    }

    private String transportState() {
        switch (record.state()) {
            case PLAYING: return "PLAYING";
            case PAUSED: return "PAUSED_PLAYBACK";
            case LOADING: return "STOPPED";
            case STOPPED: return "STOPPED";
            default: return "NO_MEDIA_PRESENT";
        }
    }

    private static String fault(int code, String description) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
                + "<faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\">"
                + "<errorCode>" + code + "</errorCode><errorDescription>" + description + "</errorDescription></UPnPError></detail></s:Fault></s:Body></s:Envelope>";
    }

    private static String tag(String xml, String name) {
        if (xml == null) return null;
        Matcher matcher = Pattern.compile("<" + Pattern.quote(name) + "(?:\\s[^>]*)?>([^<]*)</" + Pattern.quote(name) + ">").matcher(xml);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String unescape(String text) {
        if (text == null) return null;
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static long toMillis(String time) {
        if (time == null || !time.matches("\\d+:\\d{2}:\\d{2}(\\.\\d+)?")) return 0;
        String[] parts = time.split(":");
        return (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + (long) Double.parseDouble(parts[2])) * 1000;
    }

    private static String toTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}

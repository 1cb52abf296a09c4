// Part of the Roku stand-in (casting side): what a Roku does when the app casts to it, on top of
// the Roku's External Control Protocol server (port 8060; discovery, device info and the remote's
// keys belong to the device side). It answers:
//  - POST /launch/dev: starts the app's receiver channel, which then listens on port 8989 for the
//    app's commands ("^_^"-separated JSON: castVideo/castPhoto with url, format, title; pause,
//    resume, seek with position, stop) and answers each {"requestId": ..., "status": "OK"}
//    ("ERROR" for media it was set to refuse);
//  - POST /input/15985?t=v|a|p&u=<url>&videoName=..&videoFormat=..: the Connect SDK media launch;
//  - GET /query/media-player: the player state, position and duration, as the app polls them;
//  - the keys (onKeypress): Play toggles play/pause, Back and Home stop, VolumeUp/VolumeDown/
//    VolumeMute change the volume, Fwd/Rev seek 10 s.
// Everything lands in a PlaybackRecord; each media address is fetched as the TV would.
package standin.tv.cast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class RokuCastSide {

    /** The channel id the app launches its receiver by. */
    public static final String RECEIVER_CHANNEL = "dev";
    /** The port the receiver channel listens on. */
    public static final int RECEIVER_PORT = 8989;
    private static final String SEPARATOR = "^_^";

    private final String host;
    private final PlaybackRecord record;
    private ServerSocket channel;
    private volatile Socket client;
    private volatile boolean channelInstalled = true;
    private volatile boolean refusesMedia;

    public RokuCastSide(String host, PlaybackRecord record) {
        this.host = host;
        this.record = record;
    }

    public PlaybackRecord record() {
        return record;
    }

    /** With false, the receiver channel is not installed: its launch answers 404. */
    public void setChannelInstalled(boolean installed) {
        channelInstalled = installed;
    }

    /** With true, the receiver channel answers castVideo/castPhoto with an error (it can't play them). */
    public void setRefusesMedia(boolean refuses) {
        refusesMedia = refuses;
    }

    /** True while the receiver channel listens. */
    public boolean channelRunning() {
        return channel != null && !channel.isClosed();
    }

    /** The casting requests of the ECP server; null for any other request (the device side's). */
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        String uri = session.getUri();
        Map<String, List<String>> params = session.getParameters();
        if (uri.equals("/launch/" + RECEIVER_CHANNEL) && session.getMethod() == NanoHTTPD.Method.POST) {
            if (!channelInstalled) return text(NanoHTTPD.Response.Status.NOT_FOUND, "");
            try {
                startChannel();
            } catch (IOException e) {
                return text(NanoHTTPD.Response.Status.INTERNAL_ERROR, String.valueOf(e));
            }
            record.note("launchChannel", RECEIVER_CHANNEL);
            return text(NanoHTTPD.Response.Status.OK, "");
        }
        if (uri.equals("/input/15985") && session.getMethod() == NanoHTTPD.Method.POST) {
            String type = first(params, "t");
            String kind = "p".equals(type) ? "image" : "a".equals(type) ? "audio" : "video";
            String format = first(params, "videoFormat");
            record.load(first(params, "u"), format == null ? kind : kind + "/" + format, first(params, "videoName"));
            return text(NanoHTTPD.Response.Status.OK, "");
        }
        if (uri.equals("/query/media-player") && session.getMethod() == NanoHTTPD.Method.GET) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/xml; charset=utf-8", mediaPlayerXml());
        }
        return null;
    }

    /** A key the ECP server received ("/keypress/<key>"); the device side records it too. */
    public void onKeypress(String key) {
        switch (key) {
            case "Play": record.togglePlay(); break;
            case "Back":
            case "Home": if (record.state() != PlaybackRecord.State.IDLE) record.stop(); break;
            case "VolumeUp": record.volumeUp(); break;
            case "VolumeDown": record.volumeDown(); break;
            case "VolumeMute": record.toggleMute(); break;
            case "Fwd": record.seek(record.position() + 10_000); break;
            case "Rev": record.seek(record.position() - 10_000); break;
            default: break;
        }
    }

    /** The /query/media-player answer for the current state. */
    public String mediaPlayerXml() {
        String state;
        switch (record.state()) {
            case PLAYING: state = "play"; break;
            case PAUSED: state = "pause"; break;
            case STOPPED: state = "stop"; break;
            case LOADING: state = "buffer"; break;
            default: state = "none"; break;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        xml.append("<player error=\"false\" state=\"").append(state).append("\">\n");
        if (record.state() != PlaybackRecord.State.IDLE) {
            xml.append("  <plugin id=\"").append(RECEIVER_CHANNEL).append("\" name=\"receiver\"/>\n");
            xml.append("  <position>").append(record.position()).append(" ms</position>\n");
            xml.append("  <duration>").append(record.duration()).append(" ms</duration>\n");
            xml.append("  <is_live>false</is_live>\n");
        }
        xml.append("</player>\n");
        return xml.toString();
    }

    // ---- the receiver channel ----

    private synchronized void startChannel() throws IOException {
        if (channelRunning()) return;
        channel = new ServerSocket(RECEIVER_PORT, 5, InetAddress.getByName(host));
        Thread acceptor = new Thread(this::acceptLoop, "standin-roku-channel");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Closes the receiver channel (the user left it on the TV). */
    public synchronized void stopChannel() {
        try {
            if (client != null) client.close();
            if (channel != null) channel.close();
        } catch (IOException ignored) {
        }
        channel = null;
        client = null;
    }

    private void acceptLoop() {
        ServerSocket server = channel;
        while (server != null && !server.isClosed()) {
            try {
                Socket socket = server.accept();
                client = socket;
                Thread reader = new Thread(() -> readLoop(socket), "standin-roku-channel-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Socket socket) {
        StringBuilder pending = new StringBuilder();
        try {
            InputStream input = socket.getInputStream();
            OutputStream output = socket.getOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                pending.append(new String(buffer, 0, read, StandardCharsets.UTF_8));
                int end;
                while ((end = pending.indexOf(SEPARATOR)) >= 0) {
                    String message = pending.substring(0, end);
                    pending.delete(0, end + SEPARATOR.length());
                    if (message.trim().isEmpty()) continue;
                    String reply = handleCommand(JsonParser.parseString(message).getAsJsonObject());
                    synchronized (output) {
                        output.write((reply + SEPARATOR).getBytes(StandardCharsets.UTF_8));
                        output.flush();
                    }
                }
            }
        } catch (SocketException ignored) {
        } catch (Exception e) {
            record.note("channelError", String.valueOf(e));
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private String handleCommand(JsonObject json) {
        String command = string(json, "command");
        boolean ok = true;
        switch (command) {
            case "castVideo":
            case "castPhoto": {
                if (refusesMedia) {
                    record.note("refused", string(json, "url"));
                    ok = false;
                    break;
                }
                String format = string(json, "format");
                boolean music = json.has("isMusic") && json.get("isMusic").getAsBoolean();
                String kind = command.equals("castPhoto") ? "image" : (music ? "audio/" : "video/") + format;
                record.load(string(json, "url"), kind, string(json, "title"));
                break;
            }
            case "pause": record.pause(); break;
            case "resume": record.play(); break;
            case "seek": record.seek(json.has("position") ? json.get("position").getAsLong() : 0); break;
            case "stop": record.stop(); break;
            default:
                record.note(command, json.toString());
                ok = false;
                break;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("requestId", string(json, "requestId"));
        reply.addProperty("status", ok ? "OK" : "ERROR");
        return reply.toString();
    }

    // ---- helpers ----

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static NanoHTTPD.Response text(NanoHTTPD.Response.Status status, String body) {
        return NanoHTTPD.newFixedLengthResponse(status, NanoHTTPD.MIME_PLAINTEXT, body);
    }

    /**
     * The casting side alone on port 8060 of [host] (for a test without the device side): keys are
     * answered and passed to onKeypress, other requests get 404.
     */
    public static NanoHTTPD standalone(String host, RokuCastSide side) {
        return new NanoHTTPD(host, 8060) {
            @Override
            public Response serve(IHTTPSession session) {
                if (session.getUri().startsWith("/keypress/")) {
                    side.onKeypress(session.getUri().substring("/keypress/".length()));
                    return text(Response.Status.OK, "");
                }
                Response response = side.serve(session);
                return response != null ? response : text(Response.Status.NOT_FOUND, "");
            }
        };
    }
}

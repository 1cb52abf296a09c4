// TV stand-in (test side): a Chromecast on this machine, for the app's Google Cast path (the
// Cast framework stand-in in stubs/libs/com/google/android/gms/cast). Discovery: through
// SsdpStandIn it answers the search for "_googlecast._tcp" with LOCATION tcp://<ip>:8009 and the
// headers ID, FN (its name) and MD (its model). Its cast port (8009) speaks that stand-in's
// channel: JSON messages, one a line, on the connection / receiver / media namespaces (LAUNCH,
// STOP, SET_VOLUME -> RECEIVER_STATUS; LOAD, PLAY, PAUSE, SEEK, STOP, SET_VOLUME, GET_STATUS ->
// MEDIA_STATUS, or LOAD_FAILED / INVALID_REQUEST), answering each with the request's requestId
// and sending a MEDIA_STATUS of its own (requestId 0) when the player state changes (the media
// ended). The player is a PlaybackRecord: the media URL it is told to load is fetched, and every
// command is kept; every message is also recorded on the TV (method "CAST", path
// "<namespace>/<type>"). A connection that starts with a frame record instead of a message is the
// screen mirror sender's (kind byte, timestamp, length, data): its frames are counted.
package standin.tv.cast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PushbackInputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import tvstandin.Recorded;
import tvstandin.TvStandIn;

/**
 * Plays a Cast receiver on plain TCP. start binds the cast port and starts an acceptor thread;
 * serve hands each JSON line to handle under the object's lock; handle keeps the running app and
 * drives the shared PlaybackRecord, from which receiverStatus and mediaStatus build the replies.
 * Every mediaStatus stores its player state in lastState, and a timer that fires once a second
 * compares the record against it to push an unprompted MEDIA_STATUS to all open connections. A
 * real Chromecast speaks TLS with length-prefixed protobuf frames on this port and is found over
 * mDNS rather than SSDP.
 */
public class ChromecastStandIn extends TvStandIn {
    public static final String SEARCH_TARGET = "_googlecast._tcp";
    public static final int CAST_PORT = 8009;
    static final String NS_CONNECTION = "urn:x-cast:com.google.cast.tp.connection";
    static final String NS_RECEIVER = "urn:x-cast:com.google.cast.receiver";
    static final String NS_MEDIA = "urn:x-cast:com.google.cast.media";

    public final String model = "Chromecast";
    private final PlaybackRecord record;
    private final List<Writer> connections = new CopyOnWriteArrayList<>();
    private final Map<Integer, Integer> mirrorFrames = new ConcurrentHashMap<>();
    private ServerSocket server;
    private Timer statusWatch;
    private String appId;
    private String appSessionId;
    private String lastState = "IDLE";

    public ChromecastStandIn(String ip, String name) {
        super(ip, name);
        record = new PlaybackRecord(name);
    }

    public PlaybackRecord record() {
        return record;
    }

    /** The receiver app running on the device (the last LAUNCH not stopped), or null. */
    public synchronized String runningApp() {
        return appId;
    }

    /** The screen mirror frames received of [kind] (1 video, 2 key frame, 3 encoded audio, 4 raw audio). */
    public int mirrorFrames(int kind) {
        return mirrorFrames.getOrDefault(kind, 0);
    }

    @Override
    public List<String> searchTargets() {
        return Collections.singletonList(SEARCH_TARGET);
    }

    @Override
    public String location(String searchTarget) {
        return "tcp://" + ip + ":" + CAST_PORT;
    }

    @Override
    public Map<String, String> replyHeaders(String searchTarget) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("ID", uuid);
        headers.put("FN", name);
        headers.put("MD", model);
        return headers;
    }

    @Override
    public void start() throws IOException {
        super.start();
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(ip, CAST_PORT));
        Thread acceptor = new Thread(this::accept, "chromecast-standin");
        acceptor.setDaemon(true);
        acceptor.start();
        statusWatch = new Timer("chromecast-standin-status", true);
        statusWatch.schedule(new TimerTask() {
            @Override
            public void run() {
                announceStateChange();
            }
        }, 1000, 1000);
    }

    @Override
    public void stop() {
        super.stop();
        if (statusWatch != null) statusWatch.cancel();
        try {
            if (server != null) server.close();
            for (Writer connection : connections) connection.close();
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread connection = new Thread(() -> serve(socket), "chromecast-standin-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket ignored = socket) {
            PushbackInputStream in = new PushbackInputStream(socket.getInputStream());
            int first = in.read();
            if (first == -1) return;
            in.unread(first);
            if (first != '{') {
                countMirrorFrames(new DataInputStream(in));
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            Writer writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            connections.add(writer);
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    JsonObject message = JsonParser.parseString(line).getAsJsonObject();
                    String namespace = text(message, "namespace");
                    String type = text(message, "type");
                    record(new Recorded("CAST", namespace + "/" + type, Collections.emptyMap(), line));
                    if (NS_CONNECTION.equals(namespace) && "CLOSE".equals(type)) return;
                    JsonObject reply = handle(namespace, type, message);
                    // Heartbeat PING, CONNECT and any other namespace get no reply, since handle
                    // returns null for them, whereas a Chromecast answers PING with PONG.
                    if (reply == null) continue;
                    reply.addProperty("namespace", namespace);
                    reply.addProperty("requestId", message.has("requestId") ? message.get("requestId").getAsInt() : 0);
                    send(writer, reply);
                }
            } finally {
                connections.remove(writer);
            }
        } catch (IOException | RuntimeException e) {
            // the sender went away
        }
    }

    private synchronized JsonObject handle(String namespace, String type, JsonObject message) {
        if (NS_RECEIVER.equals(namespace)) {
            switch (type) {
                case "LAUNCH":
                    // Any appId counts as launched, where a Chromecast answers an unknown one with
                    // LAUNCH_ERROR.
                    appId = text(message, "appId");
                    appSessionId = UUID.randomUUID().toString();
                    record.note("launch", appId);
                    break;
                case "STOP":
                    record.note("stopApp", appId);
                    if (record.lastMedia() != null && record.state() != PlaybackRecord.State.STOPPED) record.stop();
                    appId = null;
                    appSessionId = null;
                    break;
                case "SET_VOLUME":
                    setVolume(message);
                    break;
                case "GET_STATUS":
                    break;
                default:
                    return error("INVALID_REQUEST", "INVALID_COMMAND");
            }
            return receiverStatus();
        }
        if (!NS_MEDIA.equals(namespace)) return null;
        if (appSessionId == null) return error("INVALID_REQUEST", "NO_APP_RUNNING");
        if ("LOAD".equals(type)) {
            JsonObject media = message.has("media") ? message.getAsJsonObject("media") : null;
            String url = media == null ? null : text(media, "contentId");
            if (url == null) return error("LOAD_FAILED", "NO_MEDIA");
            JsonObject metadata = media.has("metadata") ? media.getAsJsonObject("metadata") : new JsonObject();
            boolean autoplay = !message.has("autoplay") || message.get("autoplay").getAsBoolean();
            if (autoplay) record.load(url, text(media, "contentType"), text(metadata, "title"));
            else record.prepare(url, text(media, "contentType"), text(metadata, "title"));
            long start = message.has("currentTime") ? Math.round(message.get("currentTime").getAsDouble() * 1000) : 0;
            if (start > 0) record.seek(start);
            return mediaStatus();
        }
        if ("GET_STATUS".equals(type)) return mediaStatus();
        if (record.lastMedia() == null) return error("INVALID_REQUEST", "INVALID_MEDIA_SESSION_ID");
        // Commands are not checked against a mediaSessionId here, while a Chromecast rejects one
        // that names a stale media session.
        switch (type) {
            case "PLAY":
                record.play();
                break;
            case "PAUSE":
                record.pause();
                break;
            case "STOP":
                record.stop();
                break;
            case "SEEK":
                record.seek(Math.round(message.get("currentTime").getAsDouble() * 1000));
                break;
            case "SET_VOLUME":
                setVolume(message);
                break;
            default:
                return error("INVALID_REQUEST", "INVALID_COMMAND");
        }
        return mediaStatus();
    }

    /** SET_VOLUME's {"volume": {"level": 0..1}} or {"volume": {"muted": bool}}. */
    private void setVolume(JsonObject message) {
        JsonObject volume = message.getAsJsonObject("volume");
        if (volume.has("level")) record.setVolume((int) Math.round(volume.get("level").getAsDouble() * 100));
        if (volume.has("muted")) record.setMute(volume.get("muted").getAsBoolean());
    }

    private JsonObject receiverStatus() {
        JsonObject status = new JsonObject();
        JsonArray applications = new JsonArray();
        if (appId != null) {
            JsonObject application = new JsonObject();
            application.addProperty("appId", appId);
            application.addProperty("sessionId", appSessionId);
            applications.add(application);
        }
        status.add("applications", applications);
        status.add("volume", volume());
        JsonObject reply = new JsonObject();
        reply.addProperty("type", "RECEIVER_STATUS");
        reply.add("status", status);
        return reply;
    }

    private JsonObject mediaStatus() {
        JsonArray entries = new JsonArray();
        PlaybackRecord.Media media = record.lastMedia();
        String state = playerState();
        lastState = state;
        if (media != null) {
            JsonObject entry = new JsonObject();
            entry.addProperty("mediaSessionId", record.media().size());
            entry.addProperty("playerState", state);
            if (state.equals("IDLE")) {
                entry.addProperty("idleReason", record.position() >= record.duration() ? "FINISHED" : "CANCELLED");
            }
            entry.addProperty("currentTime", record.position() / 1000.0);
            JsonObject item = new JsonObject();
            item.addProperty("contentId", media.url);
            item.addProperty("contentType", media.kind);
            item.addProperty("duration", record.duration() / 1000.0);
            entry.add("media", item);
            entry.add("volume", volume());
            entries.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("type", "MEDIA_STATUS");
        reply.add("status", entries);
        return reply;
    }

    /** The Cast player state of the record: a load waiting for play is PAUSED, a stopped or ended one IDLE. */
    private String playerState() {
        switch (record.state()) {
            case PLAYING:
                return "PLAYING";
            case PAUSED:
            case LOADING:
                return "PAUSED";
            default:
                return "IDLE";
        }
    }

    private JsonObject volume() {
        JsonObject volume = new JsonObject();
        volume.addProperty("level", record.volume() / 100.0);
        volume.addProperty("muted", record.muted());
        return volume;
    }

    private static JsonObject error(String type, String reason) {
        JsonObject reply = new JsonObject();
        reply.addProperty("type", type);
        reply.addProperty("reason", reason);
        return reply;
    }

    /** Tells every sender when the player state changed by itself (the media played to its end). */
    private void announceStateChange() {
        JsonObject status;
        synchronized (this) {
            if (record.lastMedia() == null || playerState().equals(lastState)) return;
            status = mediaStatus();
        }
        status.addProperty("namespace", NS_MEDIA);
        status.addProperty("requestId", 0);
        for (Writer connection : connections) {
            try {
                send(connection, status);
            } catch (IOException ignored) {
            }
        }
    }

    private static void send(Writer writer, JsonObject message) throws IOException {
        synchronized (writer) {
            writer.write(message + "\n");
            writer.flush();
        }
    }

    private void countMirrorFrames(DataInputStream in) throws IOException {
        while (true) {
            int kind = in.readUnsignedByte();
            in.readLong();
            in.skipNBytes(in.readInt());
            mirrorFrames.merge(kind, 1, Integer::sum);
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}

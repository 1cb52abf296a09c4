// Part of the Fire TV stand-in (casting side): the app's own receiver app on the TV, as
// FireReceiverController casts to it. On top of the mirror side (FireTvMirrorReceiver: status
// port, "POST /mirror", stream ports) it answers "POST /cast":
//  - action "start" {type: VIDEO|AUDIO|IMAGE, url, title}: shows the media (recorded, fetched) and
//    answers data.listenPort, a WebSocket port on which the receiver then reports its player as
//    {"state": "PLAYING"|"PAUSE"|"STOP_VIDEO"|..., "data": {...}, "message": ""}, with a
//    "PROGRESS" message ({position, duration} in ms, as strings) every second while playing;
//  - action "play", "pause", "seek" {position}, "stop".
// The Fire TV's volume keys go through its remote-control API (the device side).
package standin.tv.cast;

import com.google.gson.Gson;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import fi.iki.elonen.NanoHTTPD;
import standin.tv.FireTvMirrorReceiver;

public class FireTvCastReceiver extends FireTvMirrorReceiver {

    private static final Gson GSON = new Gson();

    private final PlaybackRecord record = new PlaybackRecord("Fire TV");
    private final Map<String, String> castTypes = new HashMap<>();
    private StateSocket stateSocket;
    private Timer progressTimer;

    public FireTvCastReceiver() {
        this("127.0.0.1");
    }

    /** The receiver on the TV at [host]: all its ports listen there. */
    public FireTvCastReceiver(String host) {
        super(host);
    }

    public PlaybackRecord record() {
        return record;
    }

    /** The "type" of each media address cast, as the app named it (VIDEO, AUDIO, IMAGE). */
    public String castType(String url) {
        synchronized (castTypes) {
            return castTypes.get(url);
        }
    }

    @Override
    public void end() {
        super.end();
        stopStateSocket();
    }

    @Override
    protected synchronized NanoHTTPD.Response handleCast(Map<String, String> body) {
        String action = String.valueOf(body.get("action"));
        Map<String, Object> data = new HashMap<>();
        switch (action) {
            case "start": {
                String url = body.get("url");
                String type = body.get("type");
                synchronized (castTypes) {
                    castTypes.put(url, type);
                }
                record.load(url, type == null ? null : type.toLowerCase(java.util.Locale.ROOT), body.get("title"));
                try {
                    data.put("listenPort", String.valueOf(startStateSocket()));
                } catch (Exception e) {
                    return answer(1, data, String.valueOf(e));
                }
                report("PLAYING", null);
                break;
            }
            case "play":
                record.play();
                report("PLAYING", null);
                break;
            case "pause":
                record.pause();
                report("PAUSE", null);
                break;
            case "seek":
                record.seek(parseLong(body.get("position")));
                reportProgress();
                break;
            case "stop":
                record.stop();
                report(stopState(), null);
                break;
            default:
                record.note("cast", action);
                return answer(1, data, "unknown action " + action);
        }
        return answer(0, data, "");
    }

    private String stopState() {
        String type = null;
        PlaybackRecord.Media last = record.lastMedia();
        if (last != null) type = castType(last.url);
        if ("IMAGE".equals(type)) return "STOP_IMAGE";
        if ("AUDIO".equals(type)) return "STOP_AUDIO";
        return "STOP_VIDEO";
    }

    private NanoHTTPD.Response answer(int status, Map<String, Object> data, String error) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("data", data);
        reply.put("status", status);
        reply.put("errorMessage", error);
        return newFixedLengthResponse(status == 0 ? Response.Status.OK : Response.Status.BAD_REQUEST, "application/json", GSON.toJson(reply));
    }

    // ---- the player-state WebSocket ----

    private int startStateSocket() throws InterruptedException {
        if (stateSocket != null) return stateSocket.getPort();
        StateSocket socket = new StateSocket(getHostname());
        socket.setReuseAddr(true);
        socket.start();
        socket.ready.await(5, java.util.concurrent.TimeUnit.SECONDS);
        stateSocket = socket;
        progressTimer = new Timer("fire-receiver-progress", true);
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (record.state() == PlaybackRecord.State.PLAYING) reportProgress();
            }
        }, 1000, 1000);
        return socket.getPort();
    }

    private void stopStateSocket() {
        if (progressTimer != null) progressTimer.cancel();
        progressTimer = null;
        if (stateSocket != null) {
            try {
                stateSocket.stop(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        stateSocket = null;
    }

    private void reportProgress() {
        Map<String, String> data = new HashMap<>();
        data.put("position", String.valueOf(record.position()));
        data.put("duration", String.valueOf(record.duration()));
        report("PROGRESS", data);
    }

    private void report(String state, Map<String, String> data) {
        StateSocket socket = stateSocket;
        if (socket == null) return;
        Map<String, Object> message = new HashMap<>();
        message.put("state", state);
        message.put("data", data == null ? new HashMap<String, String>() : data);
        message.put("message", "");
        socket.broadcast(GSON.toJson(message));
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private static final class StateSocket extends WebSocketServer {
        final java.util.concurrent.CountDownLatch ready = new java.util.concurrent.CountDownLatch(1);

        StateSocket(String host) {
            super(new InetSocketAddress(host, 0));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            ready.countDown();
        }
    }
}

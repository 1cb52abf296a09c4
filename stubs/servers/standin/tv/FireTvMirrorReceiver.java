// Part of the Fire TV stand-in: the mirror side of the receiver app that FireReceiverController
// talks to (the app's own receiver, which runs on the TV). It answers the status probe on the
// receiver's status port (55555, as the app asks), serves the receiver's HTTP API ("POST /mirror":
// play, heartbeat, set_parameter, stop) on a free port, all at the TV's address, opens a video and an audio
// port for each session and records what reaches it: the requests, and the stream packets in the
// app's framing (video: int32 LE length, int16 LE config flag, int64 LE pts, int64 LE send time,
// data; audio: int32 LE length incl. the 7-byte ADTS header, int64 pts, int64 send time, ADTS +
// AAC). A session started with trial=true ends after trial_duration seconds, as the receiver's
// trial does: the stream ports close. "POST /cast" is left to handleCast.
package standin.tv;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import fi.iki.elonen.NanoHTTPD;

public class FireTvMirrorReceiver extends NanoHTTPD {

    /** The status port the app probes first. */
    public static final int STATUS_PORT = 55555;

    private static final Gson GSON = new Gson();

    private final List<Map<String, String>> mirrorRequests = Collections.synchronizedList(new ArrayList<>());
    private final List<byte[]> videoPackets = Collections.synchronizedList(new ArrayList<>());
    private final List<Boolean> videoConfigFlags = Collections.synchronizedList(new ArrayList<>());
    private final List<byte[]> audioPackets = Collections.synchronizedList(new ArrayList<>());
    private ServerSocket statusSocket;
    private ServerSocket videoSocket;
    private ServerSocket audioSocket;
    private final List<Socket> streams = Collections.synchronizedList(new ArrayList<>());
    private Timer trialTimer;
    private volatile boolean trialEnded;

    public FireTvMirrorReceiver() {
        this("127.0.0.1");
    }

    /** The receiver on the TV at [host] (getHostname()): every port of the receiver listens there. */
    public FireTvMirrorReceiver(String host) {
        super(host, 0);
    }

    /** Starts the HTTP API and the status port. */
    public void begin() throws IOException {
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        statusSocket = new ServerSocket(STATUS_PORT, 50, InetAddress.getByName(getHostname()));
        statusSocket.setReuseAddress(true);
        Thread status = new Thread(this::answerStatus, "fire-receiver-status");
        status.setDaemon(true);
        status.start();
    }

    public void end() {
        stop();
        closeQuietly(statusSocket);
        endSession();
    }

    /** Bodies of every "POST /mirror" so far (action, sender_id, trial, trial_duration, watermark ...). */
    public List<Map<String, String>> mirrorRequests() {
        synchronized (mirrorRequests) {
            return new ArrayList<>(mirrorRequests);
        }
    }

    /** Payloads of the video packets received (H.264 access units, config separately flagged). */
    public List<byte[]> videoPackets() {
        synchronized (videoPackets) {
            return new ArrayList<>(videoPackets);
        }
    }

    /** For each video packet: whether the app flagged it as codec config (SPS/PPS). */
    public List<Boolean> videoConfigFlags() {
        synchronized (videoConfigFlags) {
            return new ArrayList<>(videoConfigFlags);
        }
    }

    /** Payloads of the audio packets received (ADTS frames). */
    public List<byte[]> audioPackets() {
        synchronized (audioPackets) {
            return new ArrayList<>(audioPackets);
        }
    }

    /** True once a trial session has been ended by its countdown. */
    public boolean trialEnded() {
        return trialEnded;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            String json = files.get("postData");
            Map<String, String> body = json == null ? new HashMap<>()
                    : GSON.fromJson(json, new TypeToken<Map<String, String>>() { }.getType());
            if ("/mirror".equals(session.getUri())) {
                mirrorRequests.add(body);
                return mirror(body);
            }
            if ("/cast".equals(session.getUri())) {
                return handleCast(body);
            }
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    /** "POST /cast" of the receiver (casting, not mirroring); this side answers 404. */
    protected Response handleCast(Map<String, String> body) {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
    }

    private Response mirror(Map<String, String> body) throws IOException {
        String action = body.get("action");
        Map<String, Object> data = new HashMap<>();
        if ("play".equals(action)) {
            endSession();
            trialEnded = false;
            videoSocket = new ServerSocket(0, 50, InetAddress.getByName(getHostname()));
            audioSocket = new ServerSocket(0, 50, InetAddress.getByName(getHostname()));
            readStream(videoSocket, true);
            readStream(audioSocket, false);
            data.put("videoPort", videoSocket.getLocalPort());
            data.put("audioPort", audioSocket.getLocalPort());
            data.put("isSupportHEVC", false);
            if ("true".equals(body.get("trial"))) {
                long seconds = Long.parseLong(body.getOrDefault("trial_duration", "60"));
                startTrial(seconds);
            }
        } else if ("set_parameter".equals(action)) {
            if ("false".equals(body.get("trial")) && trialTimer != null) {
                trialTimer.cancel();
            }
        } else if ("stop".equals(action)) {
            endSession();
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("data", data);
        reply.put("status", 0);
        reply.put("errorMessage", "");
        return newFixedLengthResponse(Response.Status.OK, "application/json", GSON.toJson(reply));
    }

    private synchronized void startTrial(long seconds) {
        trialTimer = new Timer("fire-receiver-trial", true);
        trialTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                trialEnded = true;
                endSession();
            }
        }, seconds * 1000);
    }

    private synchronized void endSession() {
        if (trialTimer != null) {
            trialTimer.cancel();
            trialTimer = null;
        }
        closeQuietly(videoSocket);
        closeQuietly(audioSocket);
        synchronized (streams) {
            for (Socket stream : streams) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
            streams.clear();
        }
        videoSocket = null;
        audioSocket = null;
    }

    private void answerStatus() {
        while (!statusSocket.isClosed()) {
            try (Socket client = statusSocket.accept()) {
                OutputStream out = client.getOutputStream();
                String line = "{\"receiver_state\":true,\"port\":" + getListeningPort() + "}\n";
                out.write(line.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readStream(ServerSocket server, boolean video) {
        Thread reader = new Thread(() -> {
            try (Socket client = server.accept(); InputStream in = client.getInputStream()) {
                streams.add(client);
                DataInputStream data = new DataInputStream(in);
                while (true) {
                    int length = littleEndianInt(data);
                    boolean config = false;
                    if (video) {
                        byte[] flag = new byte[2];
                        data.readFully(flag);
                        config = flag[0] != 0;
                    }
                    data.readFully(new byte[16]); // pts, send time
                    byte[] payload = new byte[length];
                    data.readFully(payload);
                    if (video) {
                        videoPackets.add(payload);
                        videoConfigFlags.add(config);
                    } else {
                        audioPackets.add(payload);
                    }
                }
            } catch (EOFException e) {
                // the sender closed the stream
            } catch (IOException e) {
                // session ended
            }
        }, video ? "fire-receiver-video" : "fire-receiver-audio");
        reader.setDaemon(true);
        reader.start();
    }

    private static int littleEndianInt(DataInputStream in) throws IOException {
        byte[] b = new byte[4];
        in.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private static void closeQuietly(ServerSocket socket) {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}

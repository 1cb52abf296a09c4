// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services on the device: the channel to a Chromecast. The stand-in's own wire protocol, modelled
// on the Cast channel: one TCP connection to the device's cast port carrying JSON messages, one a
// line, each {"namespace": ..., "type": ..., "requestId": n, ...} on one of the namespaces below
// (connection: CONNECT, CLOSE; receiver: LAUNCH, STOP, SET_VOLUME -> RECEIVER_STATUS; media:
// LOAD, PLAY, PAUSE, SEEK, STOP, SET_VOLUME -> MEDIA_STATUS, or LOAD_FAILED / INVALID_REQUEST).
// A reply carries the requestId of its request; requestId 0 marks the device's own status news.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class CastChannel {
    public static final String NS_CONNECTION = "urn:x-cast:com.google.cast.tp.connection";
    public static final String NS_RECEIVER = "urn:x-cast:com.google.cast.receiver";
    public static final String NS_MEDIA = "urn:x-cast:com.google.cast.media";

    /** Messages of one namespace, on the channel's reading thread. */
    public interface Listener {
        void onMessage(JSONObject message);
    }

    /** The reply to one request, on the reading thread; null when the channel closed first. */
    public interface ReplyHandler {
        void onReply(JSONObject reply);
    }

    private final CastDevice device;
    private final Socket socket = new Socket();
    private final ExecutorService writer = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "CastChannel-write");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger nextRequestId = new AtomicInteger(1);
    private final Map<Integer, ReplyHandler> pending = new ConcurrentHashMap<>();
    private final Map<String, Listener> listeners = new ConcurrentHashMap<>();
    private Writer out;
    private Runnable onClosed;
    private boolean closed;

    CastChannel(CastDevice device) {
        this.device = device;
    }

    void open() throws IOException {
        socket.connect(new InetSocketAddress(device.getInetAddress(), device.getServicePort()), 5000);
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> read(in), "CastChannel-read");
        reader.setDaemon(true);
        reader.start();
    }

    public void setListener(String namespace, Listener listener) {
        listeners.put(namespace, listener);
    }

    /** Runs [action] once the channel is closed (at once when it already is). */
    synchronized void setOnClosed(Runnable action) {
        if (closed) action.run();
        else onClosed = action;
    }

    /** Sends a message of [type] with [fields] on [namespace]; the reply, if one is wanted, goes to [handler]. */
    public void send(String namespace, String type, JSONObject fields, ReplyHandler handler) {
        int requestId = handler == null ? 0 : nextRequestId.getAndIncrement();
        String line;
        try {
            JSONObject message = new JSONObject(fields.toString()).put("namespace", namespace).put("type", type);
            if (requestId != 0) message.put("requestId", requestId);
            line = message + "\n";
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (handler != null) pending.put(requestId, handler);
        try {
            writer.execute(() -> {
                try {
                    out.write(line);
                    out.flush();
                } catch (IOException e) {
                    shutDown();
                }
            });
        } catch (RejectedExecutionException e) {
            ReplyHandler waiting = pending.remove(requestId);
            if (waiting != null) waiting.onReply(null);
        }
    }

    /** Sends a request and waits for its reply; null when none came within [timeoutMs]. */
    JSONObject request(String namespace, String type, JSONObject fields, long timeoutMs) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        JSONObject[] reply = new JSONObject[1];
        send(namespace, type, fields, answer -> {
            reply[0] = answer;
            done.countDown();
        });
        done.await(timeoutMs, TimeUnit.MILLISECONDS);
        return reply[0];
    }

    /** Closes the channel after the messages already sent. */
    void close() {
        try {
            writer.execute(this::shutDown);
        } catch (RejectedExecutionException e) {
            // already closed
        }
    }

    private void read(BufferedReader in) {
        try {
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject message = new JSONObject(line);
                Listener listener = listeners.get(message.optString("namespace"));
                if (listener != null) listener.onMessage(message);
                int requestId = message.optInt("requestId");
                ReplyHandler handler = requestId == 0 ? null : pending.remove(requestId);
                if (handler != null) handler.onReply(message);
            }
        } catch (IOException | JSONException e) {
            // the device went away or sent what is no message: the channel ends
        }
        shutDown();
    }

    private void shutDown() {
        Runnable action;
        synchronized (this) {
            if (closed) return;
            closed = true;
            action = onClosed;
        }
        writer.shutdown();
        try {
            socket.close();
        } catch (IOException e) {
            // closing anyway
        }
        for (Integer requestId : new ArrayList<>(pending.keySet())) {
            ReplyHandler handler = pending.remove(requestId);
            if (handler != null) handler.onReply(null);
        }
        if (action != null) action.run();
    }
}

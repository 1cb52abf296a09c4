// Part of the LG webOS stand-in: what the TV's browser does with the mirror receiver page once the
// app has asked the TV to open it (Connect SDK Launcher.launchBrowser). It loads the page from the
// phone, connects to the page's control and stream sockets (the page names their ports as
// CONTROL_PORT = n and STREAM_PORT = n), reports itself as the page does (browserInfo, then
// playerStarted once the stream flows) and records what it received: the page, the control
// messages and the MPEG-TS stream.
package standin.tv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebMirrorReceiver {

    private final List<String> controlMessages = Collections.synchronizedList(new ArrayList<>());
    private final ByteArrayOutputStream stream = new ByteArrayOutputStream();
    private String page;
    private WebSocketClient control;
    private WebSocketClient streamClient;
    private volatile boolean started;

    /** Loads the receiver page at [url] and connects to its sockets, as the TV's browser would. */
    public void open(String url) throws Exception {
        page = read(new URL(url));
        String host = new URL(url).getHost();
        int controlPort = port(page, "CONTROL_PORT");
        int streamPort = port(page, "STREAM_PORT");
        control = new WebSocketClient(new URI("ws://" + host + ":" + controlPort)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                send("{\"type\":\"browserInfo\",\"browser\":{\"name\":\"Chrome\",\"version\":\"87\"},"
                        + "\"ua\":\"Mozilla/5.0 (Web0S; Linux/SmartTV) Chrome/87.0 Safari/537.36\"}");
            }

            @Override
            public void onMessage(String message) {
                controlMessages.add(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        control.connectBlocking();
        streamClient = new WebSocketClient(new URI("ws://" + host + ":" + streamPort)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                synchronized (stream) {
                    stream.write(data, 0, data.length);
                }
                if (!started) {
                    started = true;
                    control.send("{\"type\":\"playerStarted\"}");
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        streamClient.connectBlocking();
    }

    /** Closes both sockets, as closing the page would. */
    public void close() throws InterruptedException {
        if (streamClient != null) streamClient.closeBlocking();
        if (control != null) control.closeBlocking();
    }

    public String page() {
        return page;
    }

    /** Text messages the app sent on the control socket ("audio:true", "cmd:exitPlay" ...). */
    public List<String> controlMessages() {
        synchronized (controlMessages) {
            return new ArrayList<>(controlMessages);
        }
    }

    /** The transport stream received so far. */
    public byte[] stream() {
        synchronized (stream) {
            return stream.toByteArray();
        }
    }

    /** Number of 188-byte TS packets received per PID; key -1 counts packets without the sync byte. */
    public Map<Integer, Integer> packetsPerPid() {
        byte[] ts = stream();
        Map<Integer, Integer> counts = new HashMap<>();
        for (int i = 0; i + 188 <= ts.length; i += 188) {
            int pid = ts[i] == 0x47 ? ((ts[i + 1] & 0x1F) << 8) | (ts[i + 2] & 0xFF) : -1;
            counts.merge(pid, 1, Integer::sum);
        }
        return counts;
    }

    private static int port(String page, String name) {
        Matcher m = Pattern.compile(name + "\\s*=\\s*(\\d+)").matcher(page);
        if (!m.find()) throw new IllegalStateException("the receiver page names no " + name);
        return Integer.parseInt(m.group(1));
    }

    private static String read(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}

// Stand-in for Connect SDK (not served): a plain HTTP/1.1 client that also speaks the UPnP
// SUBSCRIBE/UNSUBSCRIBE methods.
package com.connectsdk.etc.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConnection {
    public enum Method { GET, POST, PUT, DELETE, SUBSCRIBE, UNSUBSCRIBE }

    private final URI uri;
    private Method method = Method.GET;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> responseHeaders = new LinkedHashMap<>();
    private byte[] payload;
    private int responseCode;
    private String responseString;

    private HttpConnection(URI uri) {
        this.uri = uri;
    }

    public static HttpConnection newInstance(URI uri) {
        return new HttpConnection(uri);
    }

    /**
     * In this stub it gives the same socket-based client as newInstance; in Connect SDK,
     * newInstance gives an HttpURLConnection-based client, and only this method gives the
     * raw-socket client that can send SUBSCRIBE and UNSUBSCRIBE.
     */
    public static HttpConnection newSubscriptionInstance(URI uri) {
        return new HttpConnection(uri);
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setPayload(String payload) {
        this.payload = payload.getBytes(StandardCharsets.UTF_8);
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * This stub treats any scheme as plain HTTP, so an https URI goes out unencrypted and defaults
     * to port 80, whereas HttpURLConnection, which the library's newInstance client uses, would
     * set up TLS.
     */
    public void execute() throws IOException {
        int port = uri.getPort() > 0 ? uri.getPort() : 80;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), 10000);
            socket.setSoTimeout(15000);
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            if (uri.getRawQuery() != null) path += "?" + uri.getRawQuery();
            StringBuilder request = new StringBuilder();
            request.append(method.name()).append(' ').append(path).append(" HTTP/1.1\r\n");
            request.append("Host: ").append(uri.getHost()).append(':').append(port).append("\r\n");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
            if (payload != null) request.append("Content-Length: ").append(payload.length).append("\r\n");
            request.append("Connection: close\r\n\r\n");
            OutputStream out = socket.getOutputStream();
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            if (payload != null) out.write(payload);
            out.flush();
            readResponse(socket.getInputStream());
        }
    }

    private void readResponse(InputStream in) throws IOException {
        String status = readLine(in);
        if (status == null) throw new IOException("no response");
        String[] parts = status.split(" ");
        responseCode = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        String line;
        int length = -1;
        boolean chunked = false;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon <= 0) continue;
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            responseHeaders.put(name.toLowerCase(), value);
            if (name.equalsIgnoreCase("Content-Length")) length = Integer.parseInt(value);
            if (name.equalsIgnoreCase("Transfer-Encoding") && value.equalsIgnoreCase("chunked")) chunked = true;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (chunked) {
            while (true) {
                String size = readLine(in);
                if (size == null) break;
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) break;
                copy(in, body, n);
                readLine(in);
            }
        } else if (length >= 0) {
            copy(in, body, length);
        } else {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) body.write(buffer, 0, n);
        }
        responseString = body.toString(StandardCharsets.UTF_8.name());
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int count) throws IOException {
        byte[] buffer = new byte[4096];
        while (count > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, count));
            if (n == -1) break;
            out.write(buffer, 0, n);
            count -= n;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') line.write(c);
        }
        if (c == -1 && line.size() == 0) return null;
        return line.toString(StandardCharsets.UTF_8.name());
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseString() {
        return responseString;
    }

    /** The body of a failed request. */
    public String getErrorString() {
        return responseString;
    }

    public String getResponseHeader(String name) {
        return responseHeaders.get(name.toLowerCase());
    }
}

// Part of the cloud-server replacements (Google Drive, Google Photos, Dropbox), which this machine
// can't reach: a small HTTP server on this machine that serves the files a run puts in one folder
// and records every request it receives.
package standin.cloud;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public abstract class CloudServer extends NanoHTTPD {

    protected static final Gson GSON = new Gson();

    /** The folder whose files and subfolders the cloud account holds. */
    protected final File root;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** While set, every request is answered 503, as by a service that is out of reach. */
    public volatile boolean down;
    /** While set, file bytes stop after the first 64 KiB until it opens, as on a slow network. */
    public volatile java.util.concurrent.CountDownLatch hold;

    protected CloudServer(File root) {
        super("127.0.0.1", 0);
        this.root = root;
    }

    /** Starts listening on a free port of this machine and returns the server's base URL. */
    public String begin() throws IOException {
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    /** "METHOD /path?query" of every request so far, in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    @Override
    public final Response serve(IHTTPSession session) {
        String query = session.getQueryParameterString();
        received.add(session.getMethod() + " " + session.getUri() + (query == null ? "" : "?" + query));
        try {
            if (down) {
                if (session.getMethod() == Method.POST) body(session);
                return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, "text/plain", "down");
            }
            return handle(session);
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    protected abstract Response handle(IHTTPSession session) throws Exception;

    protected static Response json(Object body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", GSON.toJson(body));
    }

    protected static Response notFound() {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
    }

    /**
     * The request body as text (JSON bodies); form bodies land in the session's parameters. The
     * Google API client gzips its bodies ("Content-Encoding: gzip"), as Google's servers accept.
     */
    protected static String body(IHTTPSession session) throws IOException, ResponseException {
        if ("gzip".equalsIgnoreCase(session.getHeaders().get("content-encoding"))) {
            // It sends them chunked ("Transfer-Encoding: chunked"), which NanoHTTPD does not read.
            java.io.DataInputStream in = new java.io.DataInputStream(session.getInputStream());
            java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(line(in), 16)) > 0; line(in)) {
                byte[] chunk = new byte[size];
                in.readFully(chunk);
                raw.write(chunk);
            }
            line(in);
            return new String(new java.util.zip.GZIPInputStream(new ByteArrayInputStream(raw.toByteArray())).readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        Map<String, String> files = new java.util.HashMap<>();
        session.parseBody(files);
        String body = files.get("postData");
        return body == null ? "" : body;
    }

    /** The stream, pausing after its first 64 KiB until {@link #hold} opens, when a hold is set. */
    private InputStream held(InputStream in) {
        java.util.concurrent.CountDownLatch latch = hold;
        if (latch == null) return in;
        return new java.io.FilterInputStream(in) {
            private long sent;

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                try {
                    if (sent >= 65536) latch.await(120, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new java.io.InterruptedIOException();
                }
                int n = super.read(b, off, sent < 65536 ? (int) Math.min(len, 65536 - sent) : len);
                if (n > 0) sent += n;
                return n;
            }
        };
    }

    /** One CRLF-ended line of a chunked body, without the CRLF. */
    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n' && c != -1; ) if (c != '\r') line.append((char) c);
        return line.toString();
    }

    /** The file under root at a relative path, or null when it is missing or leaves root. */
    protected File file(String relativePath) throws IOException {
        File file = new File(root, relativePath);
        String rootPath = root.getCanonicalPath();
        String path = file.getCanonicalPath();
        if (!path.equals(rootPath) && !path.startsWith(rootPath + File.separator)) return null;
        return file.exists() ? file : null;
    }

    /** Path of a file relative to root, with "/" separators ("" for root itself). */
    protected String relative(File file) throws IOException {
        String rootPath = root.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(rootPath) ? "" : path.substring(rootPath.length() + 1).replace(File.separatorChar, '/');
    }

    /** Files and folders of a folder, by name. */
    protected static File[] children(File folder) {
        File[] children = folder.listFiles(f -> !f.getName().startsWith("."));
        if (children == null) return new File[0];
        java.util.Arrays.sort(children, (a, b) -> a.getName().compareTo(b.getName()));
        return children;
    }

    public static String mimeType(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        String guessed = URLConnection.guessContentTypeFromName(name);
        if (guessed != null) return guessed;
        if (name.endsWith(".mp4") || name.endsWith(".m4v")) return "video/mp4";
        if (name.endsWith(".webm")) return "video/webm";
        if (name.endsWith(".mov")) return "video/quicktime";
        if (name.endsWith(".mkv")) return "video/x-matroska";
        if (name.endsWith(".heic")) return "image/heic";
        if (name.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    /**
     * The file's bytes, honouring a "Range: bytes=a-b" request as media downloaders send it. A HEAD
     * request gets the same headers and no body (NanoHTTPD would send the body).
     */
    protected Response bytes(IHTTPSession session, File file) throws IOException {
        boolean head = session.getMethod() == Method.HEAD;
        long length = file.length();
        String range = session.getHeaders().get("range");
        InputStream in = head ? new ByteArrayInputStream(new byte[0]) : held(new FileInputStream(file));
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            long start = bounds[0].isEmpty() ? 0 : Long.parseLong(bounds[0]);
            long end = bounds.length > 1 && !bounds[1].isEmpty() ? Math.min(Long.parseLong(bounds[1]), length - 1) : length - 1;
            if (start >= length) {
                in.close();
                Response response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
                response.addHeader("Content-Range", "bytes */" + length);
                return response;
            }
            long skipped = head ? start : 0;
            while (skipped < start) skipped += in.skip(start - skipped);
            Response response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mimeType(file), in, end - start + 1);
            response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
            response.addHeader("Accept-Ranges", "bytes");
            return response;
        }
        Response response = newFixedLengthResponse(Response.Status.OK, mimeType(file), in, length);
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }
}

// TV stand-in (test side): an HTTP (or HTTPS, with the test keystore) server of a TV stand-in; each
// request is recorded on the TV and answered by its handler.
package tvstandin;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class HttpStandIn extends NanoHTTPD {
    public interface Handler {
        Response handle(Recorded request);
    }

    private final TvStandIn tv;
    private final Handler handler;

    public HttpStandIn(TvStandIn tv, int port, boolean secure, Handler handler) {
        super(tv.ip, port);
        this.tv = tv;
        this.handler = handler;
        if (secure) makeSecure(sslServerSocketFactory(), null);
    }

    /** The server-side TLS factory of the stand-ins (a self-signed key in standin/tv-standin.p12). */
    public static SSLServerSocketFactory sslServerSocketFactory() {
        return sslContext().getServerSocketFactory();
    }

    public static SSLContext sslContext() {
        return sslContext("/standin/tv-standin.p12", false);
    }

    /**
     * A TLS context with the key of a test keystore resource (PKCS12, password "standin"); with
     * [trustIt] it also trusts that keystore's certificate (else the platform's default trust).
     */
    public static SSLContext sslContext(String keystore, boolean trustIt) {
        try (InputStream in = HttpStandIn.class.getResourceAsStream(keystore)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, "standin".toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, "standin".toCharArray());
            TrustManagerFactory trust = null;
            if (trustIt) {
                trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(keyStore);
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust == null ? null : trust.getTrustManagers(), null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void start() throws IOException {
        start(SOCKET_READ_TIMEOUT, false);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String body = "";
        try {
            Map<String, String> files = new HashMap<>();
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                session.parseBody(files);
                body = files.containsKey("postData") ? files.get("postData") : files.getOrDefault("content", "");
            }
        } catch (Exception ignored) {
        }
        String path = session.getUri() + (session.getQueryParameterString() == null ? "" : "?" + session.getQueryParameterString());
        Recorded request = new Recorded(session.getMethod().name(), path, new HashMap<>(session.getHeaders()), body);
        tv.record(request);
        Response cast = tv.castSide(new ParsedSession(session, body));
        if (cast != null) return cast;
        Response response = handler.handle(request);
        return response != null ? response : newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
    }

    /** The session with its body already read: parseBody hands the same body out again. */
    private static final class ParsedSession implements IHTTPSession {
        private final IHTTPSession session;
        private final String body;

        ParsedSession(IHTTPSession session, String body) {
            this.session = session;
            this.body = body;
        }

        @Override public void execute() throws IOException { session.execute(); }
        @Override public CookieHandler getCookies() { return session.getCookies(); }
        @Override public Map<String, String> getHeaders() { return session.getHeaders(); }
        @Override public InputStream getInputStream() { return session.getInputStream(); }
        @Override public Method getMethod() { return session.getMethod(); }
        @Override @SuppressWarnings("deprecation") public Map<String, String> getParms() { return session.getParms(); }
        @Override public Map<String, List<String>> getParameters() { return session.getParameters(); }
        @Override public String getQueryParameterString() { return session.getQueryParameterString(); }
        @Override public String getUri() { return session.getUri(); }
        /**
         * NanoHTTPD's own parseBody reads the request stream, while this one reads nothing and
         * puts the body already read under "postData" for any method.
         */
        @Override public void parseBody(Map<String, String> files) { files.put("postData", body); }
        @Override public String getRemoteIpAddress() { return session.getRemoteIpAddress(); }
        @Override public String getRemoteHostName() { return session.getRemoteHostName(); }
    }

    public static Response ok(String mime, String text) {
        return newFixedLengthResponse(Response.Status.OK, mime, text);
    }

    public static Response status(Response.IStatus status, String text) {
        return newFixedLengthResponse(status, "application/json", text);
    }
}

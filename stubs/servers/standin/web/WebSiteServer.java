// Stand-in for a website with videos on it (the pages the in-app browser opens, which it only
// loads over HTTPS): a small HTTPS server on this machine that serves the files a run puts in one
// folder (pages, videos), HEAD and ranges included, and records every request it receives. Its
// certificate (standin/website.p12, for 127.0.0.1) is one the phone trusts once a run calls
// trustOnThisPhone(), as a real site's is signed by an authority the phone knows.
package standin.web;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import standin.cloud.CloudServer;
import tvstandin.HttpStandIn;

public class WebSiteServer extends CloudServer {

    private static final String KEYSTORE = "/standin/website.p12";
    private static final String PASSWORD = "standin";

    public WebSiteServer(File root) {
        super(root);
        makeSecure(tls().getServerSocketFactory(), null);
    }

    /**
     * Lets the phone's HTTPS connections trust the site's certificate: the platform's default trust
     * store (read by each new TLS client) and the default socket factory of URL connections.
     */
    public static void trustOnThisPhone() {
        try {
            System.setProperty("javax.net.ssl.trustStore", new File(WebSiteServer.class.getResource(KEYSTORE).toURI()).getPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
    }

    @Override
    public String baseUrl() {
        return "https://127.0.0.1:" + getListeningPort();
    }

    /** The address of a file of the site, e.g. url("watch.html"). */
    public String url(String path) {
        return baseUrl() + "/" + path;
    }

    @Override
    protected Response handle(IHTTPSession session) throws Exception {
        File file = file(session.getUri().substring(1));
        return file == null || file.isDirectory() ? notFound() : bytes(session, file);
    }

    /** The site's key, trusting its own certificate (the stand-ins' keystores share the password). */
    private static SSLContext tls() {
        return HttpStandIn.sslContext(KEYSTORE, true);
    }
}

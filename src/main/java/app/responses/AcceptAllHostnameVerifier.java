/*
 * Hostname check installed on the HTTP client; verify returns true for every host and session.
 */
package app.responses;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String s, SSLSession sslSession) {
        return true;
    }
}

/*
 * Host name check for TLS connections that accepts every host name, whatever the session holds.
 */
package app.responses;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * to permit all host names.
 */
public final class AcceptAllHostnameVerifier2 implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}

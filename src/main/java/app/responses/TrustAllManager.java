/*
 * Trust manager whose client and server checks return without throwing for any chain; the service
 * installs it in its TLS context.
 */
package app.responses;

import android.annotation.SuppressLint;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {

    @SuppressLint("TrustAllX509TrustManager")
    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    @SuppressLint("TrustAllX509TrustManager")
    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Reports no accepted issuers, as an empty array rather than null.
        return new X509Certificate[0];
    }
}

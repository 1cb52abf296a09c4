/*
 * Trust manager whose client and server checks have empty bodies, so no certificate chain or auth
 * type makes them throw. It reports no accepted issuers.
 */
package app.responses;

import android.annotation.SuppressLint;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class TrustAllCertificates implements X509TrustManager {
    @SuppressLint({"TrustAllX509TrustManager"})
    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
    }

    @SuppressLint({"TrustAllX509TrustManager"})
    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // A new empty array is returned on each call.
        return new X509Certificate[0];
    }
}

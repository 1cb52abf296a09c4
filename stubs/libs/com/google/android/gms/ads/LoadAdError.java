// Stand-in for the Google Mobile Ads SDK's LoadAdError (the stand-in's loads never fail, but the
// app's callbacks take it).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}

// Stand-in for the Google auth token service (play-services-auth-base), which this machine can't
// reach: every account gets a token, which the cloud replacement servers accept.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) {
        return "stand-in-token:" + accountName + ":" + scope;
    }

    public static void clearToken(Context context, String token) {
    }
}

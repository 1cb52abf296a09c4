// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), a service this machine
// cannot reach: the shared plumbing of the stand-in ads. Every load succeeds through the SDK's own
// callback, and a shown full-screen ad reports shown, an impression and a paid event, then
// dismissed, on the main thread, so the app's own ad rules run.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    /** Runs [task] on the main thread after the current message, as the SDK's callbacks arrive. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** What a stand-in ad earns: nothing. */
    public static AdValue noRevenue() {
        return new AdValue(AdValue.PrecisionType.UNKNOWN, "USD", 0L);
    }

    /**
     * Plays a full-screen ad: shown, impression, paid event, then dismissed.
     */
    public static void showFullScreen(FullScreenContentCallback callback, OnPaidEventListener paidListener) {
        post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (paidListener != null) paidListener.onPaidEvent(noRevenue());
            post(() -> {
                if (callback != null) callback.onAdDismissedFullScreenContent();
            });
        });
    }
}

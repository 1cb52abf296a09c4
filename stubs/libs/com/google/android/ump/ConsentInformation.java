// Stand-in for the User Messaging Platform's ConsentInformation (see UserMessagingPlatform).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String ANSWERED = "ump_stand_in_answered";
    private final Context context;
    private int status = ConsentStatus.UNKNOWN;

    ConsentInformation(Context context) {
        this.context = context;
    }

    static void post(Runnable task) {
        MAIN.post(task);
    }

    /** The app's default preferences, where consent forms keep their IAB TCF answers. */
    SharedPreferences preferences() {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return status;
    }

    public boolean canRequestAds() {
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    /**
     * Always true in this stub, unlike the real SDK, which reports whether a form is configured
     * for the app.
     */
    public boolean isConsentFormAvailable() {
        return true;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        // Ignores activity and params and never calls failureListener; the status is REQUIRED
        // until answer() stores the flag, then OBTAINED, with no server check.
        post(() -> {
            status = preferences().getBoolean(ANSWERED, false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    /** The form was answered: consent to every purpose, GDPR applying. */
    void answer() {
        preferences().edit()
                .putBoolean(ANSWERED, true)
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", "11111111111")
                .apply();
        status = ConsentStatus.OBTAINED;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}

// Stand-in for Google's User Messaging Platform (com.google.android.ump), the consent service
// this machine cannot reach. Until the form has been answered once the consent status is REQUIRED
// and a form loads; showing the form answers it (consent to every purpose, as the IAB TCF keys in
// the app's default preferences record it) and reports it dismissed. From then on the status is
// OBTAINED.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation(context.getApplicationContext());
        }
        return consentInformation;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        ConsentInformation information = getConsentInformation(context);
        ConsentInformation.post(() -> successListener.onConsentFormLoadSuccess(new ConsentForm(information)));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}

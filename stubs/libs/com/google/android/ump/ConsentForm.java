// Stand-in for the User Messaging Platform's ConsentForm: showing it answers it (see
// UserMessagingPlatform) and reports it dismissed without an error.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentForm {
    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation.post(() -> {
            information.answer();
            if (listener != null) listener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

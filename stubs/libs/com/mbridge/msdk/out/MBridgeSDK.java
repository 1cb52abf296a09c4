// Stand-in for the Mintegral SDK's MBridgeSDK: keeps the consent answers.
package com.mbridge.msdk.out;

import android.content.Context;

public final class MBridgeSDK {
    private volatile int consentStatus;
    private volatile boolean doNotTrack;

    MBridgeSDK() {
    }

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }

    public void setDoNotTrackStatus(Context context, boolean status) {
        doNotTrack = status;
    }
}

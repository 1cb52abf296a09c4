// Stand-in for the Vungle (Liftoff) SDK's VunglePrivacySettings, a service this machine cannot
// reach: keeps the consent answers.
package com.vungle.ads;

public final class VunglePrivacySettings {
    private static volatile boolean gdprConsent;
    private static volatile String gdprMessageVersion;
    private static volatile boolean ccpaOptIn;

    private VunglePrivacySettings() {
    }

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        gdprConsent = optIn;
        gdprMessageVersion = consentMessageVersion;
    }

    public static void setCCPAStatus(boolean optIn) {
        ccpaOptIn = optIn;
    }
}

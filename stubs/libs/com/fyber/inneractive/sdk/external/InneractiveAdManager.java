// Stand-in for the Fyber (DT Exchange) SDK's InneractiveAdManager, a service this machine cannot
// reach: keeps the consent answers.
package com.fyber.inneractive.sdk.external;

public final class InneractiveAdManager {
    private static volatile boolean gdprConsent;
    private static volatile String gdprConsentString;
    private static volatile String usPrivacyString;

    private InneractiveAdManager() {
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setGdprConsentString(String consentString) {
        gdprConsentString = consentString;
    }

    public static void setUSPrivacyString(String privacyString) {
        usPrivacyString = privacyString;
    }
}

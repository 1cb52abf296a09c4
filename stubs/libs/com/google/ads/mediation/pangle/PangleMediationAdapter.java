// Stand-in for the Pangle mediation adapter (com.google.ads.mediation.pangle), a service this
// machine cannot reach: keeps the personalised-ads consent.
package com.google.ads.mediation.pangle;

public final class PangleMediationAdapter {
    private static volatile int paConsent;

    private PangleMediationAdapter() {
    }

    public static void setPAConsent(int consent) {
        paConsent = consent;
    }
}

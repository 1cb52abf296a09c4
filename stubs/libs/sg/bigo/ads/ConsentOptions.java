// Stand-in for the Bigo Ads SDK's ConsentOptions (which privacy rule a consent answers).
package sg.bigo.ads;

public enum ConsentOptions {
    GDPR,
    CCPA,
    LGPD,
    COPPA
}

// Stand-in for the Play Install Referrer client's ReferrerDetails (com.android.installreferrer.api):
// the referrer string a connected client returns.
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;

    public ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}

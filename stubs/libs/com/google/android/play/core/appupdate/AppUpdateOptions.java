// Stand-in for Play in-app updates' AppUpdateOptions (com.google.android.play.core.appupdate).
package com.google.android.play.core.appupdate;

/**
 * Holds only the update type, while the library's class also has newBuilder and an
 * allowAssetPackDeletion flag.
 */
public class AppUpdateOptions {
    private final int appUpdateType;

    private AppUpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public static AppUpdateOptions defaultOptions(int appUpdateType) {
        return new AppUpdateOptions(appUpdateType);
    }

    public int appUpdateType() {
        return appUpdateType;
    }
}

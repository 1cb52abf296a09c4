// Stand-in for Play in-app updates (com.google.android.play.core.appupdate): the Play Store is not
// on this machine, so the manager reports that no update is available.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new NoStoreAppUpdateManager(context.getPackageName());
    }
}

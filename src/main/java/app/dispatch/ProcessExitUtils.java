/*
 * Fetches at most ten process exit records for a package. A pid of 0 selects records for any of
 * its processes, and the call needs API level 30.
 */
package app.dispatch;

import android.app.ActivityManager;

import java.util.List;

public final class ProcessExitUtils {
    public static List getProcessExitReasons(ActivityManager activityManager, String packageName) {
        return activityManager.getHistoricalProcessExitReasons(packageName, 0, 10);
    }
}

/*
 * Builds PackageInfoFlags with no flags set; that type exists only from API level 33.
 */
package app.dispatch;

import android.content.pm.PackageManager;

public final class PackageFlags {
    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }
}

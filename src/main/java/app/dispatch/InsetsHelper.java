/*
 * Wraps two platform calls: the SDK extension version for the R release, and the navigation bar
 * insets of a WindowInsets.
 */
package app.dispatch;

import android.graphics.Insets;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.WindowInsets;

/**
 * Thin wrappers over platform calls.
 */
public final class InsetsHelper {

    public static int getSdkExtensionVersion() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static Insets getNavigationInsets(WindowInsets windowInsets) {
        return windowInsets.getInsets(WindowInsets.Type.navigationBars());
    }
}

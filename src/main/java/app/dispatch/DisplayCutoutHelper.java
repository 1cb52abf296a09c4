/*
 * Returns the display cutout insets of a WindowInsets through the type-based getInsets lookup.
 */
package app.dispatch;

import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * Thin wrapper over a platform call.
 */
public final class DisplayCutoutHelper {

    public static Insets getDisplayCutoutInsets(WindowInsets windowInsets) {
        return windowInsets.getInsets(WindowInsets.Type.displayCutout());
    }
}

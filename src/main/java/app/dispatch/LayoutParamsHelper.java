/*
 * Sets the cutout layout mode on window params, which applies once they are set on a window.
 */
package app.dispatch;

import android.view.WindowManager;

/**
 * Narrow setter helper for WindowManager.LayoutParams.
 */
public final class LayoutParamsHelper {

    public static void setLayoutInDisplayCutoutMode(
            WindowManager.LayoutParams attributes, int mode) {
        attributes.layoutInDisplayCutoutMode = mode;
    }
}

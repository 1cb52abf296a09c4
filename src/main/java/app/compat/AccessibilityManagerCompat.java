/*
 * Forwards to AccessibilityManager to report whether the current request comes from an
 * accessibility tool.
 */
package app.compat;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityManagerCompat {
    public static boolean isRequestFromTool(AccessibilityManager accessibilityManager) {
        return accessibilityManager.isRequestFromAccessibilityTool();
    }
}

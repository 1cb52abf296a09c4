/*
 * Static pass-throughs that read or set an AccessibilityEvent's content-change types and set its
 * data-sensitivity flag, so callers reach these event properties through one class.
 */
package app.compat;

import android.annotation.SuppressLint;
import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEventCompat {
    @Deprecated
    @SuppressLint("WrongConstant")
    public static int getContentChangeTypes(AccessibilityEvent event) {
        return event.getContentChangeTypes();
    }

    @Deprecated
    public static void setContentChangeTypes(AccessibilityEvent event, int contentChangeTypes) {
        event.setContentChangeTypes(contentChangeTypes);
    }

    public static final class SensitiveDataApi {
        /**
         * The platform setter exists only from API 34, so callers have to check the SDK level
         * before calling it.
         */
        public static void setDataSensitive(AccessibilityEvent accessibilityEvent, boolean isDataSensitive) {
            accessibilityEvent.setAccessibilityDataSensitive(isDataSensitive);
        }
    }
}

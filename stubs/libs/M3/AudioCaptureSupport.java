// Stands in for the view-binding library's child-view lookup under the shrunk name
// (AudioCaptureSupport) that the binding classes were compiled against; forwards to
// androidx.viewbinding.ViewBindings.
package M3;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class AudioCaptureSupport {
    private AudioCaptureSupport() {}

    /** The view with this id among rootView's descendants, or null. */
    public static <T extends View> T findChildViewById(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findChildView(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findViewById(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}

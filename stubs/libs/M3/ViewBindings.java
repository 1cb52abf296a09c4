// Stands in for androidx.viewbinding.ViewBindings under the shrunk name and argument order
// (id first) that the binding classes were compiled against; forwards to the library.
package M3;

import android.view.View;

public final class ViewBindings {
    private ViewBindings() {}

    /** The view with this id among rootView's descendants, or null. */
    public static <T extends View> T findChildViewById(int id, View rootView) {
        return androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    }
}

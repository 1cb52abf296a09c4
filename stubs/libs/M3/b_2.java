// Stands in for the view-binding library's child-view lookup under the shrunk name (M3.b_2.a) that
// the binding classes were compiled against; forwards to androidx.viewbinding.ViewBindings.
package M3;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class b_2 {
    private b_2() {}

    /** The view with this id among rootView's descendants, or null. */
    public static <T extends View> T a(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}

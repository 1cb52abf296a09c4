/*
 * Sets a view's transition visibility and opts views out of forced dark mode and render nodes out
 * of bounds clipping.
 */
package app.compat;

import android.graphics.RenderNode;
import android.view.View;

public final class ViewCompat {
    public static void setTransitionVisibility(int i, View view) {
        // Visibility comes first and the view second, which is the reverse of the other helpers'
        // order.
        view.setTransitionVisibility(i);
    }

    public static void disableClipToBounds(RenderNode renderNode) {
        renderNode.setClipToBounds(false);
    }

    public static void setForceDarkAllowed(View view) {
        view.setForceDarkAllowed(false);
    }
}

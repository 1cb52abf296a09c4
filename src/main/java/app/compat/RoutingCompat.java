/*
 * Builds a route discovery preference from a list of preferred features and an active-scan flag,
 * and sets insets for given types on a WindowInsets builder.
 */
package app.compat;

import android.graphics.Insets;
import android.media.RouteDiscoveryPreference;
import android.view.WindowInsets;

import java.util.ArrayList;

public final class RoutingCompat {
    public static RouteDiscoveryPreference.Builder createRouteDiscoveryBuilder(ArrayList list, boolean z) {
        return new RouteDiscoveryPreference.Builder(list, z);
    }

    public static void setInsetsCompat(WindowInsets.Builder builder, int i, Insets insets) {
        // i is a bitmask of WindowInsets.Type values, and each type in it receives the same
        // insets.
        builder.setInsets(i, insets);
    }
}

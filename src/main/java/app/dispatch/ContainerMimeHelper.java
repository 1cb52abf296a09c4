/*
 * Wraps two platform calls: reading the rounded corner at position index 1 from window insets, and
 * setting a track change event's container MIME type.
 */
package app.dispatch;

import android.media.metrics.TrackChangeEvent;
import android.view.RoundedCorner;
import android.view.WindowInsets;

/**
 * Thin wrappers over platform calls.
 */
public final class ContainerMimeHelper {

    public static RoundedCorner getCornerAt1(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(1);
    }

    public static void applyContainerMimeType(TrackChangeEvent.Builder event, String containerMimeType) {
        event.setContainerMimeType(containerMimeType);
    }
}

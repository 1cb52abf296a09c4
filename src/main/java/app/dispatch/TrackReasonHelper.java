/*
 * Wraps two platform calls: reading the rounded corner at position index 0 from window insets, and
 * setting a track change event's change reason.
 */
package app.dispatch;

import android.media.metrics.TrackChangeEvent;
import android.view.RoundedCorner;
import android.view.WindowInsets;

/**
 * Thin wrappers over platform calls.
 */
public final class TrackReasonHelper {

    public static RoundedCorner getCornerAt0(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(0);
    }

    public static void applyTrackChangeReason(TrackChangeEvent.Builder event, int reason) {
        event.setTrackChangeReason(reason);
    }
}

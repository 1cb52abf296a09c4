/*
 * Wraps two platform calls: reading the rounded corner at position index 2 from window insets, and
 * setting a track change event's codec name.
 */
package app.dispatch;

import android.media.metrics.TrackChangeEvent;
import android.view.RoundedCorner;
import android.view.WindowInsets;

/**
 * Thin wrappers over platform calls.
 */
public final class CodecNameHelper {

    public static RoundedCorner getCornerAt2(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(2);
    }

    public static void applyCodecName(TrackChangeEvent.Builder event, String codecName) {
        event.setCodecName(codecName);
    }
}

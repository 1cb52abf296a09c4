package app.dispatch;

import android.media.metrics.TrackChangeEvent;

/**
 * Thin wrapper over a platform call.
 */
public final class SampleMimeHelper {

    public static void applySampleMimeType(TrackChangeEvent.Builder event, String sampleMimeType) {
        // TrackChangeEvent requires API 31.
        event.setSampleMimeType(sampleMimeType);
    }
}

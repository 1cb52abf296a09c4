/*
 * Static one-line wrappers around three platform calls for audio focus, bitmap decoding and text
 * layout. Each API used here exists only from API level 26, so callers must check the SDK version
 * first.
 */
package app.dispatch;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.text.StaticLayout;

public final class LayoutCompatUtils {
    public static AudioFocusRequest.Builder createFocusRequest() {
        return new AudioFocusRequest.Builder(2);
    }

    public static void setColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void setJustification(StaticLayout.Builder builder, int justificationMode) {
        builder.setJustificationMode(justificationMode);
    }
}

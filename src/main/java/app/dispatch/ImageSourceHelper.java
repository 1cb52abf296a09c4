package app.dispatch;

import android.graphics.ImageDecoder;

/**
 * Casts the given object to ImageDecoder.Source; the result is not used.
 */
public final class ImageSourceHelper {

    public static void checkImageSource(Object source) {
        // Throws ClassCastException unless source is an ImageDecoder.Source; null passes.
        ImageDecoder.Source imageSource = (ImageDecoder.Source) source;
    }
}

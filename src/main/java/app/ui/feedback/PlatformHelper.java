/*
 * Static wrappers, each making a single platform call: creating an ImageReader, toggling a
 * RenderNode's outline clipping, and detaching a WebView's render process client.
 */
package app.ui.feedback;

import android.graphics.RenderNode;
import android.media.ImageReader;
import android.webkit.WebView;

/** Holds calls to newer platform graphics and WebView APIs. */
public final class PlatformHelper {
    public static ImageReader createImageReader(int width, int height) {
        // The reader holds at most one image at a time, since maxImages is 1.
        return ImageReader.newInstance(width, height, 1, 1, 768L);
    }

    public static void applyClipToOutline(RenderNode node, boolean clip) {
        node.setClipToOutline(clip);
    }

    public static void clearRenderProcessClient(WebView webView) {
        webView.setWebViewRenderProcessClient(null);
    }
}

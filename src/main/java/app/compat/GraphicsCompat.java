/*
 * Creates a RenderNode named graphicsLayer and starts a mirroring service in the foreground with a
 * fixed service type.
 */
package app.compat;

import android.app.Notification;
import android.graphics.RenderNode;

import com.dalvevan.capture.MirrorService;

public final class GraphicsCompat {
    public static RenderNode createGraphicsLayer() {
        return new RenderNode("graphicsLayer");
    }

    public static void startForegroundCompat(MirrorService mirrorService, int i, Notification notification) {
        // Type 32 is ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION, which the service's
        // manifest declaration must match.
        mirrorService.startForeground(i, notification, 32);
    }
}

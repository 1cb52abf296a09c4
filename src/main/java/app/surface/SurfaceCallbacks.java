package app.surface;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Surface lifecycle callbacks abstracted over the underlying view
 * (texture vs surface).
 */
public interface SurfaceCallbacks {
    void ZAy(SurfaceHolder holder);
    void ZAy(SurfaceHolder holder, int format, int w, int h);
    void ed(SurfaceHolder holder);
    /**
     * The texture variants are called by TextureSurface; the holder variants are called by
     * PlayerSurfaceView.
     */
    void ZAy(SurfaceTexture texture, int w, int h);
    boolean ZAy(SurfaceTexture texture);
}

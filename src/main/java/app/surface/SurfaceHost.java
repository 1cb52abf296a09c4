package app.surface;

import android.view.SurfaceHolder;

import com.bytedance.sdk.openadsdk.core.QgL.ed.ys;

/**
 * Indirection over the concrete surface view type.
 *
 * <p>Implemented by {@link TextureSurface} and by
 * {@link PlayerSurfaceView}.</p>
 */
public interface SurfaceHost {
    void ZAy(int w, int h);
    void setListener(ys listener);
    android.view.View getView();
    /**
     * TextureSurface returns null here, so callers must check before using the holder.
     */
    SurfaceHolder getHolder();
    void setVisibility(int visibility);

    interface VisibilityListener { }
}

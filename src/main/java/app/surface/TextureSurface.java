/*
 * TextureView that serves as a SurfaceHost by forwarding texture availability and destruction to a
 * single listener. setListener stores that listener and installs this view as its own
 * SurfaceTextureListener. Size-change and frame-update events are ignored, and the view offers no
 * SurfaceHolder.
 */
package app.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.QgL.ed.ys;

/**
 * {@link TextureView}-backed {@link SurfaceHost}.
 */
public final class TextureSurface extends TextureView
        implements TextureView.SurfaceTextureListener, SurfaceHost {

    /**
     * Held strongly, unlike the weak reference used by PlayerSurfaceView.
     */
    public ys listener;

    public TextureSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void ZAy(final int width, final int height) {
        // Requires existing layout params, which are changed in place and then reapplied to
        // trigger a new layout.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        lp.width = width;
        setLayoutParams(lp);
    }

    @Override
    public void setListener(ys listener) {
        this.listener = listener;
        setSurfaceTextureListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Any Throwable raised while detaching is swallowed, so detachment never passes an error
        // on to the caller.
        try {
            super.onDetachedFromWindow();
        } catch (Throwable ignored) { }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onWindowVisibilityChanged(int v) {
        super.onWindowVisibilityChanged(v);
    }

    public void setWindowVisibilityChangedListener(VisibilityListener l) { }

    @Override
    public SurfaceHolder getHolder() { return null; }

    @Override
    public View getView() { return this; }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
        if (listener != null) {
            listener.ZAy(surface, w, h);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) { }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The result tells TextureView whether it may release the texture; with no listener this
        // returns false, so the texture is not released here.
        return listener != null && listener.ZAy(surface);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) { }
}

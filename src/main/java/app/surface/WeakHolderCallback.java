/*
 * SurfaceHolder.Callback that passes each of the three surface events on to the PlayerSurfaceView
 * it was built with. It reaches that view through a WeakReference and silently drops the event
 * once the view has been collected.
 */
package app.surface;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

/**
 * Forwarding {@link SurfaceHolder.Callback} wrapper that holds its
 * {@link PlayerSurfaceView} only weakly.
 */
public final class WeakHolderCallback implements SurfaceHolder.Callback {
    /**
     * Typed as the general callback interface; PlayerSurfaceView.setListener reads this reference
     * to find wrappers whose view is gone.
     */
    public final WeakReference<SurfaceHolder.Callback> callbackRef;

    public WeakHolderCallback(PlayerSurfaceView view) {
        this.callbackRef = new WeakReference<>(view);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Read once into a local so the null check and the call use the same referent.
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceChanged(holder, format, w, h);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceDestroyed(holder);
        }
    }
}

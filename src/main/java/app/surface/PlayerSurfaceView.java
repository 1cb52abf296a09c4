/*
 * SurfaceView that forwards holder lifecycle events to a listener held only through a
 * WeakReference, and that resizes itself through its layout params. setListener stores the
 * listener and makes the holder translucent. It then purges entries of the static callback list
 * whose target was collected, and registers holderCallback on the holder.
 */
package app.surface;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.QgL.ed.ys;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * SurfaceView-backed {@link SurfaceHost}.
 *
 * <p>Keeps a shared list of {@link WeakHolderCallback} registrations;
 * those whose target has been collected are removed from the holder
 * when a new listener is set.</p>
 */
public final class PlayerSurfaceView extends SurfaceViewBase
        implements SurfaceHolder.Callback, SurfaceHost {

    /**
     * Weak, so the view does not keep the listener alive, and each surface event first checks that
     * the listener is still reachable.
     */
    public WeakReference<SurfaceCallbacks> listenerRef;
    public WeakHolderCallback holderCallback;

    /**
     * Static, so one list serves every instance; setListener walks it and drops entries whose
     * referent is gone.
     */
    public static final ArrayList<WeakHolderCallback> allCallbacks = new ArrayList<>();

    public PlayerSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void ZAy(final int width, final int height) {
        // Requires the view to already have layout params, since they are modified in place and
        // set back.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        lp.width = width;
        setLayoutParams(lp);
    }

    @Override
    public void setListener(ys listener) {
        listenerRef = new WeakReference<>(listener);
        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);

        // Clean up dead callbacks before registering one more.
        Iterator<WeakHolderCallback> it = allCallbacks.iterator();
        while (it.hasNext()) {
            WeakHolderCallback cb = it.next();
            // Only entries whose view has been collected are removed, both from the holder and
            // from the list, through the iterator to avoid concurrent modification.
            if (cb != null && cb.callbackRef.get() == null) {
                holder.removeCallback(cb);
                it.remove();
            }
        }

        holder.addCallback(holderCallback);
    }

    @Override
    public void onWindowVisibilityChanged(int v) {
        super.onWindowVisibilityChanged(v);
    }

    public void setWindowVisibilityChangedListener(VisibilityListener l) { }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Events arriving before setListener, or after the listener was collected, are ignored.
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().ZAy(holder, format, w, h);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().ZAy(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().ed(holder);
        }
    }

    @Override
    public View getView() { return this; }
}

/*
 * Plain SurfaceView subclass that only passes the context on to the SurfaceView constructor.
 */
package app.surface;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceViewBase extends SurfaceView {
    public SurfaceViewBase(Context context) {
        super(context);
    }
}

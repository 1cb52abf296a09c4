/*
 * Passes a dialog button click to Xb_2.b, together with the stored geolocation origin and
 * permission callback. The constructor takes the origin first, but Xb_2.b receives the callback
 * first.
 */
package app.dispatch;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.Xb_2;

public final class GeoPermissionClickListener implements DialogInterface.OnClickListener {
    public final GeolocationPermissions.Callback callback;
    public final String origin;

    public GeoPermissionClickListener(String origin, GeolocationPermissions.Callback callback) {
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Xb_2.b(this.callback, this.origin, dialog, which);
    }
}

/*
 * Holds a geolocation permission callback and the requesting origin. On a dialog button click it
 * passes both, with the dialog and the clicked button index, to a static handler.
 */
package app.dispatch;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.Xb_2;

/**
 * Dialog click listener that forwards the choice for a geolocation request.
 */
public final class GeolocationClickListener implements DialogInterface.OnClickListener {

    public final GeolocationPermissions.Callback callback;
    public final String origin;

    public GeolocationClickListener(String str, GeolocationPermissions.Callback callback) {
        this.callback = callback;
        this.origin = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Xb_2.a(this.callback, this.origin, dialogInterface, i);
    }
}

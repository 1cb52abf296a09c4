/*
 * Two static helpers. One clears font variation settings on a Paint, and the other registers a
 * broadcast receiver on a cast display service with flag value 4.
 */
package app.dispatch;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Paint;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;

public final class ReceiverRegistrar {

    public static void resetFontVariations(Paint paint) {
        // Passing null removes any variation settings set earlier on this Paint.
        paint.setFontVariationSettings(null);
    }

    public static void registerReceiverCompat(CastRemoteDisplayLocalService service, BroadcastReceiver receiver, IntentFilter filter) {
        service.registerReceiver(receiver, filter, 4);
    }
}

/*
 * Static wrappers around three platform calls: a notification channel lookup by a fixed id, an
 * audio focus builder setting and a bitmap options reset.
 */
package app.dispatch;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.media.AudioFocusRequest;

public final class NotificationAudioUtils {

    public static NotificationChannel findChannel(NotificationManager notificationManager) {
        // Returns null when no channel with this id has been created.
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static AudioFocusRequest.Builder disablePauseOnDuck(AudioFocusRequest.Builder builder) {
        // The builder returns itself, so the result can be chained.
        return builder.setWillPauseWhenDucked(false);
    }

    /**
     * outConfig is a field the decoder fills in; this sets it back to null on the given options.
     */
    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }
}

/*
 * Looks up one fixed notification channel, provides an empty static method, and registers a
 * receiver that only senders holding a permission can reach.
 */
package app.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class NotificationChannelCompat {
    public static NotificationChannel getOfflineChannel(NotificationManager notificationManager) {
        // Returns null if no channel with this id has been created.
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }

    public static void noOp() {
    }

    public static void registerBillingReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        String str = "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST";
        // Broadcasts reach the receiver only from senders holding this permission. The null
        // scheduler means onReceive runs on the main thread, and i carries the registration flags.
        context.registerReceiver(broadcastReceiver, intentFilter, str, null, i);
    }
}

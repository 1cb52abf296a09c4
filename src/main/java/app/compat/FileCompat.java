/*
 * Static forwarders that create a high-importance notification channel under a fixed id, register
 * a receiver with a flag, start a foreground service and create a symbolic link.
 */
package app.compat;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public final class FileCompat {
    public static NotificationChannel createNotificationChannel(String str) {
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH. The id is fixed, so every call
        // describes the same channel and only its display name varies.
        return new NotificationChannel("com.google.android.gms.availability", str, 4);
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Flag 2 is Context.RECEIVER_EXPORTED, so other apps can send broadcasts to this receiver.
        context.registerReceiver(broadcastReceiver, intentFilter, 2);
    }

    public static void startForegroundServiceCompat(androidx.fragment.app.q_2 context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static void createSymbolicLink(Path path, Path path2, FileAttribute<?>[] fileAttributeArr) throws IOException {
        // Creates path as a link pointing to path2, and throws if path already exists.
        Files.createSymbolicLink(path, path2, fileAttributeArr);
    }
}

/*
 * Wraps the flag-taking registerReceiver overload and the mode-taking MediaPlayer.seekTo, both
 * from API level 26, each called with the fixed value 2.
 */
package app.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;

public final class ReceiverUtils2 {
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, 2);
    }

    public static void seekPlayer(MediaPlayer mediaPlayer, long position) {
        mediaPlayer.seekTo(position, 2);
    }
}

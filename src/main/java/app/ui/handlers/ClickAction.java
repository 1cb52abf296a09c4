/*
 * Click handler with two behaviours chosen by kind. Kind 0 stops casting from the player screen
 * and schedules a follow-up step. Any other kind dismisses the RemindDialog held as the target.
 */
package app.ui.handlers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.cast.control.PlayStateListener;
import app.cast.support.CastPlayerHolder;
import app.cast.support.UniversalSession;
import app.dispatch.ViewAudioRunnable;
import app.cast.stats.CastStats;

import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity;
import com.dalvevan.cast.universal.ui.view.RemindDialog;

import remote.common.media.MediaItem;

public final class ClickAction implements View.OnClickListener {

    private final int kind;
    private final Object target;

    public ClickAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        Object t = target;
        switch (kind) {
            case 0: {
                VideoAudioPlayActivity activity = (VideoAudioPlayActivity) t;
                activity.getViewModel();

                PlayStateListener<String, UniversalSession> sessionManager =
                        CastPlayerHolder.sessions;

                // The current item is read and logged before stop(true) is called. A null item
                // skips the log, but stop still runs.
                MediaItem current = sessionManager.getCurrentItem();
                if (current != null) {
                    CastStats.INSTANCE.logCast(current);
                }

                sessionManager.stop(true);

                // The follow-up ViewAudioRunnable with kind 6 runs on the main thread 500 ms after
                // the stop request, not at once. The click returns straight away.
                new Handler(Looper.getMainLooper())
                        .postDelayed(new ViewAudioRunnable(activity, 6), 500L);
                return;
            }

            default: {
                ((RemindDialog) t).dismiss();
                return;
            }
        }
    }
}

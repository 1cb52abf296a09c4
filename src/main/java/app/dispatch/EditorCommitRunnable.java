package app.dispatch;

import android.content.SharedPreferences;

import com.dalvevan.cast.universal.ui.activity.DropBoxActivity;
import com.inmobi.media.o6_2;

/**
 * Runs one of several actions on a single captured target, chosen by selector.
 */
public final class EditorCommitRunnable implements Runnable {

    public final int selector;
    public final Object target;

    /**
     * The selector comes last; target must match the type that selector's case casts to.
     */
    public EditorCommitRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                o6_2.A((o6_2) target);
                break;
            case 1:
                com.applovin.impl.sdk.k_2.l((com.applovin.impl.sdk.k_2) target);
                break;
            case 2: {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) target;
                // commit() writes synchronously on whichever thread runs this, unlike apply().
                editor.commit();
                break;
            }
            case 3: {
                int i = DropBoxActivity.DEFAULT_INDEX;
                ((DropBoxActivity) target).showLoadFailure();
                break;
            }
            default: {
                androidx.media3.exoplayer.source.k_2 mediaSource = (androidx.media3.exoplayer.source.k_2) target;
                boolean isReleased = mediaSource.N;
                // Once N is set, the source-info callback is no longer notified.
                if (!isReleased) {
                    androidx.media3.exoplayer.source.m_2.a_2 sourceInfoCallback = mediaSource.r;
                    // A null callback fails here, before d is called.
                    sourceInfoCallback.getClass();
                    sourceInfoCallback.d(mediaSource);
                }
                break;
            }
        }
    }
}

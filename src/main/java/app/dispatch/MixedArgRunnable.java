/*
 * Defers one call chosen by selector, casting the captured target and argument per case. Most
 * cases forward to a static helper. Case 3 and the default report decoder counters to the player's
 * analytics, and case 6 schedules a controller call task on the session's queue object. Every case
 * casts without checks, so a mismatched selector fails with ClassCastException when run.
 */
package app.dispatch;

import android.content.Context;
import android.view.MotionEvent;

import androidx.media3.session.r_2;

import app.common.Platform;
import app.media.ControllerCallTask;
import app.player.DecoderCounters;
import app.player.PlayerImpl;
import app.video.VideoEventRelay;

import com.applovin.impl.adview.a_2;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.mediation.MaxAd;
import com.inmobi.media.U3_2;
import com.inmobi.media.l2_2;
import com.inmobi.media.v6_2;
import com.inmobi.media.x2_2;
import com.inmobi.media.z5_2;

/**
 * Runs one of several actions on a target and one argument, chosen by selector.
 */
public final class MixedArgRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object arg;

    public MixedArgRunnable(int selector, Object target, Object arg) {
        this.selector = selector;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                U3_2.a((Integer) target, (Context) arg);
                break;
            case 1:
                v6_2.c((v6_2) target, (String) arg);
                break;
            case 2:
                x2_2.a((l2_2) target, (z5_2) arg);
                break;
            case 3: {
                VideoEventRelay request = (VideoEventRelay) target;
                // getClass() makes a null request fail before the player chain is read.
                request.getClass();
                int sdkInt = Platform.sdkInt;
                // Follows the relay's listener to its outer player, whose analytics receives the
                // video decoder counters.
                PlayerImpl player = request.listener.outer;
                player.analytics.onDecoderCounters((DecoderCounters) arg);
                break;
            }
            case 4:
                a_2.a((a_2) target, (MotionEvent) arg);
                break;
            case 5:
                MediationServiceImpl.b_2.a((MediationServiceImpl.b_2) target, (MaxAd) arg);
                break;
            case 6: {
                r_2 sessionLike = (r_2) target;
                androidx.media3.session.w_2 queueLike = sessionLike.g;
                androidx.media3.session.q_2.d_2 session = (androidx.media3.session.q_2.d_2) arg;
                queueLike.getClass();
                // The wrapped ControllerCallTask captures the same queue object and caller info
                // that X0 receives.
                queueLike.X0(session, Integer.MIN_VALUE, 1,
                        androidx.media3.session.w_2.Z0(new ControllerCallTask(queueLike, session)));
                break;
            }
            default: {
                androidx.media3.exoplayer.audio.a_2 audioSink = (androidx.media3.exoplayer.audio.a_2) target;
                DecoderCounters mediaBuffer = (DecoderCounters) arg;
                // Entering and leaving the monitor also makes the counters' earlier writes under
                // that lock visible to this thread before they are reported.
                audioSink.getClass();
                // Waits for any writer currently holding the counters' lock.
                synchronized (mediaBuffer) {
                }
                PlayerImpl.EventListener bufferHolder = audioSink.b;
                int sdkInt = Platform.sdkInt;
                // Audio counters go to a separate analytics callback from the video counters in
                // case 3.
                bufferHolder.outer.analytics.onAudioDecoderCounters(mediaBuffer);
                break;
            }
        }
    }
}

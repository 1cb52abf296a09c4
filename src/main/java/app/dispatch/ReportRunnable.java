/*
 * Defers one call chosen by selector. Cases 0 and 1 forward ad info or a request status to static
 * helpers, case 2 dispatches a queued event, and any other value passes a string and a Func1 to a
 * static utility.
 */
package app.dispatch;

import app.function.Func1;
import app.video.QueuedEvent;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.o6_2;
import com.inmobi.media.we;

/**
 * Runs one of several actions on a target and one argument, chosen by selector.
 */
public final class ReportRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object arg;

    public ReportRunnable(int selector, Object target, Object arg) {
        this.selector = selector;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                o6_2.y((o6_2) target, (AdMetaInfo) arg);
                break;
            case 1:
                we.a((we) target, (InMobiAdRequestStatus) arg);
                break;
            case 2: {
                // Case 2 reads only arg, so target may be anything there.
                QueuedEvent loading = (QueuedEvent) arg;
                loading.dispatch();
                break;
            }
            default:
                com.vungle.ads.internal.util.g_2.a((String) target, (Func1) arg);
                break;
        }
    }
}

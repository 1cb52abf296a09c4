/*
 * Runnable acting on one target by kind. Kind 2 asks the service behind a subscribe-retry listener
 * for its system info. Every other kind animates a mini player view's vertical translation back to
 * zero.
 */
package app.dispatch;

import app.cast.util.ViewAnimationsKt;
import app.responses.SonyTvService;
import app.responses.SubscribeRetryListener;
import app.ui.dialog.MiniPlayerShowListener;
import com.dalvevan.cast.universal.ui.view.MiniPlayerView;

public final class OwnerRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public OwnerRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        switch (kind) {
            case 2:
                SonyTvService service = ((SubscribeRetryListener) obj).device;
                // System info is fetched only while the service reports connected; otherwise the
                // run ends quietly.
                if (service.connected) {
                    service.fetchSystemInfo(null);
                    return;
                }
                return;
            default:
                MiniPlayerView view = (MiniPlayerView) obj;
                // X goes from its current translation to the same value, so only Y moves, from its
                // current offset to 0 with duration 200. A MiniPlayerShowListener built on the
                // same view is passed along.
                ViewAnimationsKt.animateTranslation(view, view.getTranslationX(), view.getTranslationY(), view.getTranslationX(), 0.0f, 200L, new MiniPlayerShowListener(view));
        }
    }
}

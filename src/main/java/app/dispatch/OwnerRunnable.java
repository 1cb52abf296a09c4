package app.dispatch;

import Ua.b_2;

import android.os.Trace;

import app.cast.util.ViewAnimationsKt;
import app.responses.SonyTvService;
import app.responses.SubscribeRetryListener;
import app.ui.dialog.MiniPlayerShowListener;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.w1_2;
import com.dalvevan.cast.universal.ui.view.MiniPlayerView;
import com.inmobi.media.we;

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
            case 0:
                we.a((we) obj);
                return;
            case 1:
                C0.n_2 owner = (C0.n_2) obj;
                // The trace section always ends through finally, even if a queued task throws.
                Trace.beginSection("AndroidOwner:outOfFrameExecutor");
                try {
                    // Tasks run from the end of g, so the last one added runs first. Tasks added
                    // during invoke run in the same loop. A throw leaves the rest queued.
                    while (!owner.g.isEmpty()) {
                        owner.g.removeLast().invoke();
                    }
                    return;
                } finally {
                    Trace.endSection();
                }
            case 2:
                SonyTvService service = ((SubscribeRetryListener) obj).device;
                // System info is fetched only if the device is still connected. Otherwise the
                // retry ends silently.
                if (service.connected) {
                    service.fetchSystemInfo(null);
                    return;
                }
                return;
            case 3:
                b_2.c((b_2) obj);
                return;
            case 4:
                MaxFullscreenAdImpl.b_2.c((MaxFullscreenAdImpl.b_2) obj);
                return;
            case 5:
                w1_2.B((w1_2) obj);
                return;
            case 6:
                com.vungle.ads.internal.executor.f_2.e((com.vungle.ads.internal.executor.f_2) obj);
                return;
            default:
                MiniPlayerView view = (MiniPlayerView) obj;
                // Moves Y from its current value to 0 over 200 ms while X stays put.
                // MiniPlayerShowListener receives the same view.
                ViewAnimationsKt.animateTranslation(view, view.getTranslationX(), view.getTranslationY(), view.getTranslationX(), 0.0f, 200L, new MiniPlayerShowListener(view));
        }
    }
}

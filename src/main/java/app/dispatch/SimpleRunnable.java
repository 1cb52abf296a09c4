package app.dispatch;

import com.dalvevan.airplay_mirror_sender.AirPlayController;
import com.inmobi.media.O2_2;

/**
 * Holds only kind. Kind 0 makes one static call; every other kind runs
 * AirPlayController.runPending().
 */
public final class SimpleRunnable implements Runnable {
    public final int kind;

    public SimpleRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                O2_2.a();
                return;
            default:
                AirPlayController.runPending();
                return;
        }
    }
}

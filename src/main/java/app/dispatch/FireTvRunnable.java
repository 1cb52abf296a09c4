/*
 * Runs one of two parameterless static calls chosen by kind: kind 0 calls Cb_2.a, and every other
 * value restarts the FireReceiverController mirror start trigger.
 */
package app.dispatch;

import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController;
import com.inmobi.media.Cb_2;

public final class FireTvRunnable implements Runnable {
    public final int kind;

    public FireTvRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Cb_2.a();
                return;
            default:
                FireReceiverController.restartMirrorStartTrigger();
                return;
        }
    }
}

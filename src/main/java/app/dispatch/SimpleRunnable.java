/*
 * Lets AirPlayController.runPending be posted to any executor or handler that accepts a Runnable,
 * with no arguments carried.
 */
package app.dispatch;

import com.dalvevan.airplay_mirror_sender.AirPlayController;

/**
 * Holds only kind. Every kind runs AirPlayController.runPending().
 */
public final class SimpleRunnable implements Runnable {
    public final int kind;

    public SimpleRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        AirPlayController.runPending();
    }
}

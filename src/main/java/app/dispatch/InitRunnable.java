/*
 * Wraps a single call to L3_2.L() so it can be run as a Runnable.
 */
package app.dispatch;

import com.inmobi.media.L3_2;

public final class InitRunnable implements Runnable {
    @Override
    public final void run() {
        L3_2.L();
    }
}

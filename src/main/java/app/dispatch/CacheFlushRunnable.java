/*
 * Stateless Runnable that calls the static D5_2.c each time it runs.
 */
package app.dispatch;

import com.inmobi.media.D5_2;

public final class CacheFlushRunnable implements Runnable {
    @Override
    public final void run() {
        D5_2.c();
    }
}

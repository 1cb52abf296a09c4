package app.dispatch;

import com.inmobi.media.oe;

/**
 * Runnable without captured state.
 */
public final class OneShotRunnable implements Runnable {

    /**
     * Holds no state, so a single instance can be reused for any number of posts.
     */
    @Override
    public final void run() {
        oe.b();
    }
}

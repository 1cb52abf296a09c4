/*
 * Adapts O4_2.a to the ThreadFactory interface, so an executor gets each new thread from that
 * method.
 */
package app.dispatch;

import com.inmobi.media.O4_2;

import java.util.concurrent.ThreadFactory;

public final class BackgroundThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return O4_2.a(runnable);
    }
}

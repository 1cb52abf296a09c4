/*
 * A count of 0 calls te.f(). Any other value calls D_2.g with 2 and then with 3.
 */
package app.dispatch;

import androidx.mediarouter.media.D_2;

import app.discovery.DiscoveryManager2;

import com.inmobi.media.te;

public final class StartupRunnable implements Runnable {
    public final int count;

    public StartupRunnable(int count) {
        this.count = count;
    }

    @Override
    public final void run() {
        switch (this.count) {
            case 0:
                te.f();
                return;
            default:
                // The DiscoveryManager2 instance is checked again before each call, so the second
                // call is skipped if the instance is null by then.
                if (DiscoveryManager2.instance != null) {
                    D_2.g(2);
                }
                if (DiscoveryManager2.instance != null) {
                    D_2.g(3);
                    return;
                }
                return;
        }
    }
}

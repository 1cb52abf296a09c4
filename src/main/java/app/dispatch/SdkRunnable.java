/*
 * Runs one static call chosen by count: 0 calls L3_2.N(), and any other value calls InMobiSdk.b().
 */
package app.dispatch;

import com.inmobi.media.L3_2;
import com.inmobi.sdk.InMobiSdk;

public final class SdkRunnable implements Runnable {
    public final int count;

    public SdkRunnable(int count) {
        this.count = count;
    }

    @Override
    public final void run() {
        switch (this.count) {
            case 0:
                L3_2.N();
                return;
            default:
                InMobiSdk.b();
                return;
        }
    }
}

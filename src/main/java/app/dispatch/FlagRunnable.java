/*
 * Carries a target and a boolean into a later call. Count 0 passes them to t4_2.a with null as the
 * middle argument, and any other count passes them to i4_2.u.
 */
package app.dispatch;

import com.applovin.impl.i4_2;
import com.inmobi.media.t4_2;

public final class FlagRunnable implements Runnable {

    public final int count;
    /**
     * The flag is forwarded unchanged as the last argument in both cases.
     */
    public final boolean flag;

    public final Object target;

    public FlagRunnable(int count, Object target, boolean flag) {
        this.count = count;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int task = this.count;
        Object arg = this.target;
        boolean enabled = this.flag;
        switch (task) {
            case 0:
                t4_2.a((t4_2) arg, null, enabled);
                return;
            default:
                i4_2.u((i4_2) arg, enabled);
                return;
        }
    }
}

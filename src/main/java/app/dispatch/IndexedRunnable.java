/*
 * Runs one of five static methods on the object in target, chosen by kind, so each can be posted
 * as a plain Runnable. Kinds 0 to 3 map to M1_2.f, a_2.q, c5_2.a and h0_2.m; any other value,
 * including 4, goes to z1_2.G, and target must be of the type that branch casts to.
 */
package app.dispatch;

import com.applovin.impl.adview.a_2;
import com.applovin.impl.c5_2;
import com.applovin.impl.z1_2;

public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.inmobi.media.M1_2.f((com.inmobi.media.M1_2) this.target);
                return;
            case 1:
                a_2.q((a_2) this.target);
                return;
            case 2:
                c5_2.a((c5_2) this.target);
                return;
            case 3:
                com.applovin.impl.h0_2.m((com.applovin.impl.h0_2) this.target);
                return;
            default:
                z1_2.G((z1_2) this.target);
                return;
        }
    }
}

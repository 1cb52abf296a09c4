/*
 * Defers one of three static calls that each take three arguments, picked by code. A code of 0
 * calls r2_2.a, 1 calls v6_2.e, and any other value calls h7_2.b. The three slots are always
 * passed in order first, second, third, and each case casts them to its own types. So the
 * constructor's arguments must match the chosen code.
 */
package app.dispatch;

import android.os.Handler;

import com.applovin.impl.h7_2;
import com.applovin.impl.sdk.ad.b_2;
import com.applovin.impl.sdk.k_2;
import com.inmobi.media.l2_2;
import com.inmobi.media.r2_2;
import com.inmobi.media.v6_2;

public final class TripleArgRunnable implements Runnable {

    public final int code;

    public final Object first;

    public final Object second;
    public final Object third;

    /**
     * The selector comes last, after the three arguments.
     */
    public TripleArgRunnable(Object first, Object second, Object third, int code) {
        this.code = code;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        int task = this.code;
        Object owner = this.first;
        Object last = this.third;
        Object middle = this.second;
        switch (task) {
            case 0:
                r2_2.a((l2_2) owner, (r2_2) middle, (Handler) last);
                return;
            case 1:
                v6_2.e((v6_2) owner, (String) middle, (String) last);
                return;
            default:
                h7_2.b((k_2) owner, (String) middle, (b_2) last);
                return;
        }
    }
}

/*
 * Runnable that forwards three stored objects to a static call chosen by kind. Kind 0 calls Pd.c
 * with a String, a Map and a Td, and kind 1 calls v6_2.c with two strings. Any other kind calls
 * c_2.a.
 */
package app.dispatch;

import com.applovin.impl.sdk.ad.b_2;
import com.inmobi.media.Pd;
import com.inmobi.media.Td;
import com.inmobi.media.v6_2;

import java.util.Map;

public final class ReportRunnable2 implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The first parameter is stored in second and the second parameter in first, with kind last,
     * so callers must pass them in that order.
     */
    public ReportRunnable2(Object second, Object first, Object third, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Convenience constructor that fixes kind at 1, for the v6_2.c call.
     */
    public ReportRunnable2(v6_2 first, String second, String third) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // second holds the String and is passed first, ahead of the Map in first.
                Pd.c((String) this.second, (Map) this.first, (Td) this.third);
                return;
            case 1:
                v6_2.c((v6_2) this.first, (String) this.second, (String) this.third);
                return;
            default:
                // Here second is cast to the c_2 instance and passed first.
                com.applovin.impl.sdk.c_2.a((com.applovin.impl.sdk.c_2) this.second, (b_2) this.first,
                        (com.applovin.impl.sdk.c_2.b_2) this.third);
                return;
        }
    }
}

/*
 * Runnable that hands three stored objects to one of two static handlers. Kind 0 casts them to
 * ad-request types for we.a, and every other kind sends them to MaxFullscreenAdImpl.b_2.a.
 */
package app.dispatch;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.z2_2;
import com.applovin.mediation.MaxAd;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.S0_2;
import com.inmobi.media.we;

public final class AdRunnable implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * kind comes last, after the three objects, which are stored in the order given.
     */
    public AdRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                we.a((S0_2) this.first, (we) this.second, (InMobiAdRequestStatus) this.third);
                return;
            // Any kind other than 0, including unknown ones, lands here.
            default:
                MaxFullscreenAdImpl.b_2.a((MaxFullscreenAdImpl.b_2) this.first, (z2_2) this.second, (MaxAd) this.third);
        }
    }
}

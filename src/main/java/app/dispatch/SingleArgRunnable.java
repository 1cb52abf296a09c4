package app.dispatch;

import androidx.media3.exoplayer.dash.DashMediaSource;

import com.applovin.impl.adview.a_2;
import com.dalvevan.airplay_mirror_sender.AirPlayController;
import com.inmobi.media.V8_2;
import com.inmobi.media.c1_2;
import com.inmobi.media.v6_2;
import com.vungle.ads.internal.presenter.e_2;

/**
 * Runs one of several actions on a single captured target, chosen by selector.
 */
public final class SingleArgRunnable implements Runnable {

    public final int selector;
    public final Object target;

    /**
     * The selector comes last; target must match the type that selector's case casts to.
     */
    public SingleArgRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        // Selectors 0 to 8 pick a case; any other value treats target as a DashMediaSource.
        switch (selector) {
            case 0:
                com.inmobi.media.G1_2.a((com.inmobi.media.G1_2) target);
                break;
            case 1:
                V8_2.y((V8_2) target);
                break;
            case 2:
                c1_2.a((c1_2) target);
                break;
            case 3:
                v6_2.c((v6_2) target);
                break;
            case 4:
                // Here target is a String, passed directly to AirPlayController.start.
                AirPlayController.start((String) target);
                break;
            case 5:
                a_2.k((a_2) target);
                break;
            case 6:
                e_2.c((e_2) target);
                break;
            case 7:
                ((androidx.media3.session.i_2) target).j();
                break;
            case 8:
                ((androidx.media3.session.z_2) target).b();
                break;
            default:
                ((DashMediaSource) target).y(false);
                break;
        }
    }
}

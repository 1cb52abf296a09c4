package app.dispatch;

import com.applovin.impl.adview.a_2;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.q2_2;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.dalvevan.cast.universal.ui.view.SmallNativeAd;
import com.inmobi.media.Ib_2;
import com.inmobi.media.S0_2;
import com.inmobi.media.z5_2;
import app.cast.ui.AdSizeComposable;

import java.lang.ref.WeakReference;

/**
 * Kinds 0–5 pass target and argument to a static helper. Any other kind reports the media view's
 * size.
 */
public final class CallbackRunnable3 implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public CallbackRunnable3(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.inmobi.media.P0_2.a((S0_2) this.target, (WeakReference) this.argument);
                return;
            case 1:
                com.inmobi.media.s_2.b((z5_2) this.target, (Ib_2) this.argument);
                return;
            case 2:
                a_2.p((a_2) this.target, (AppLovinAd) this.argument);
                return;
            case 3:
                MaxFullscreenAdImpl.r((MaxFullscreenAdImpl) this.target, (String) this.argument);
                return;
            case 4:
                com.applovin.impl.mediation.h_2.g((com.applovin.impl.mediation.h_2) this.target, (Runnable) this.argument);
                return;
            case 5:
                q2_2.l((AppLovinAdDisplayListener) this.target, (AppLovinAd) this.argument);
                return;
            default:
                ((AdSizeComposable) this.argument).invoke(Integer.valueOf(((SmallNativeAd) this.target).binding.mediaView.getWidth()), Integer.valueOf(((SmallNativeAd) this.target).binding.mediaView.getHeight()));
                return;
        }
    }
}

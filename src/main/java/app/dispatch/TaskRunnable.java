/*
 * Defers one of three static calls, chosen by kind, until the Runnable runs, casting and
 * forwarding target, extra and extra2. Kind 0 passes an a7_2 and a JSONObject to Ab_2.a, kind 1
 * passes a string and a Runnable to the mediation h_2.p, and any other value passes a listener, ad
 * and ad view to q2_2.G.
 */
package app.dispatch;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.impl.q2_2;
import com.applovin.sdk.AppLovinAd;
import com.inmobi.media.Ab_2;
import com.inmobi.media.a7_2;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object extra2;

    public TaskRunnable(Object target, Object extra, Object extra2, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.extra2 = extra2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Ab_2.a((Ab_2) this.target, (a7_2) this.extra, (JSONObject) this.extra2);
                return;
            case 1:
                com.applovin.impl.mediation.h_2.p((com.applovin.impl.mediation.h_2) this.target, (String) this.extra, (Runnable) this.extra2);
                return;
            default:
                q2_2.G((AppLovinAdViewEventListener) this.target, (AppLovinAd) this.extra, (AppLovinAdView) this.extra2);
                return;
        }
    }
}

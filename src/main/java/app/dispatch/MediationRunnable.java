/*
 * Forwards target, extra and extra2 to one of three static methods picked by kind, so the call
 * runs on whatever thread the Runnable is posted to. Kind 0 passes two strings to v6_2.d, kind 1
 * passes adapter response parameters and an activity to the mediation h_2.l, and any other value
 * passes an executor and a q4_2.b_2 to q4_2.a.
 */
package app.dispatch;

import android.app.Activity;

import com.applovin.impl.q4_2;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.inmobi.media.v6_2;

import java.util.concurrent.Executor;

public final class MediationRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object extra2;

    public MediationRunnable(Object target, Object extra, Object extra2, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.extra2 = extra2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                v6_2.d((v6_2) this.target, (String) this.extra, (String) this.extra2);
                return;
            case 1:
                com.applovin.impl.mediation.h_2.l((com.applovin.impl.mediation.h_2) this.target,
                        (MaxAdapterResponseParameters) this.extra, (Activity) this.extra2);
                return;
            default:
                q4_2.a((q4_2) this.target, (Executor) this.extra, (q4_2.b_2) this.extra2);
                return;
        }
    }
}

package app.dispatch;

import C2.e_2;

import android.app.Activity;

import app.responses.ConnectableService;
import app.responses.SonyTvService;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.ad.b_2;
import com.applovin.mediation.MaxAd;
import com.connectsdk.service.command.ServiceCommandError;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.D1;
import com.inmobi.media.ec_2;
import com.inmobi.media.we;

/**
 * kind picks one call on target, with argument as its parameter. Kinds outside 0–7 use the
 * default.
 */
public final class ActionRunnable4 implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionRunnable4(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.inmobi.media.R1_2.y((com.inmobi.media.R1_2) this.target, (AdMetaInfo) this.argument);
                return;
            case 1:
                ec_2.b((ec_2) this.target, (String) this.argument);
                return;
            case 2:
                we.a((we) this.target, (D1) this.argument);
                return;
            case 3:
                ConnectableService.ServiceListener serviceListener = ((SonyTvService) this.target).listener;
                // With no listener set, the connection failure is dropped without any report.
                if (serviceListener != null) {
                    serviceListener.onConnectionFailure((SonyTvService) this.target, (ServiceCommandError) this.argument);
                    return;
                }
                return;
            case 4:
                com.applovin.impl.m2_2.f((com.applovin.impl.m2_2) this.target, (b_2) this.argument);
                return;
            case 5:
                MaxFullscreenAdImpl.b_2.d((MaxFullscreenAdImpl.b_2) this.target, (MaxAd) this.argument);
                return;
            case 6:
                com.applovin.impl.mediation.h_2.n((com.applovin.impl.mediation.h_2) this.target, (Activity) this.argument);
                return;
            case 7:
                // The value is read when the task runs, not when it is posted.
                int value = ((j2.t_2) this.target).c();
                ((e_2) this.argument).a(value);
                return;
            default:
                androidx.media3.session.j_2 owner = (androidx.media3.session.j_2) this.target;
                // The callback runs only while owner.m is false. Otherwise the task does nothing.
                if (!owner.m) {
                    ((androidx.media3.session.l_2.a_2) this.argument).c(owner);
                    return;
                }
                return;
        }
    }
}

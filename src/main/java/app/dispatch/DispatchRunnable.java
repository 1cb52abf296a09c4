package app.dispatch;

import android.os.Handler;

import androidx.mediarouter.media.D_2;

import app.actions.Actions;
import app.devices.DeviceManager;
import app.effects.EffectTask;

import com.applovin.impl.i4_2;
import com.applovin.impl.sdk.f_2;
import com.dalvevan.cast.universal.ui.view.MiniPlayerView;
import com.inmobi.ads.InMobiAudio;
import com.inmobi.media.K0_2;
import com.inmobi.media.S0_2;
import com.inmobi.media.d_2;
import com.inmobi.media.f0_2;
import com.inmobi.media.k_2;
import com.inmobi.media.m6_2;
import com.inmobi.media.t1_2;

/**
 * Runs one deferred call picked by count. Target must have the type that case casts to, or run
 * throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int count;
    public final Object target;

    public DispatchRunnable(Object target, int count) {
        this.count = count;
        this.target = target;
    }

    @Override
    public final void run() {
        int task = this.count;
        Object arg = this.target;
        switch (task) {
            case 0:
                K0_2.a((S0_2) arg);
                return;
            case 1:
                f0_2.b((d_2) arg);
                return;
            case 2:
                m6_2.c((m6_2) arg);
                return;
            case 3:
                t1_2.b((k_2) arg);
                return;
            case 4:
                ((D_2.f_2) arg).b();
                return;
            case 5:
                Actions.PendingAction action = (Actions.PendingAction) arg;
                action.invoke();
                return;
            case 6:
                i4_2.o((i4_2) arg);
                return;
            case 7:
                f_2.a((f_2) arg);
                return;
            case 8:
                MiniPlayerView miniPlayerView = (MiniPlayerView) arg;
                miniPlayerView.updatesSuppressed = false;
                miniPlayerView.animateVisibility(true);
                return;
            case 9:
                // Each run wraps the effect in a new EffectTask and submits it through the
                // effect's own a.e.
                androidx.media3.effect.f_2 effect = (androidx.media3.effect.f_2) arg;
                EffectTask effectTask = new EffectTask(effect);
                effect.a.e(effectTask);
                return;
            case 10:
                // Here target is a device id string rather than an object to call on.
                String deviceId = (String) arg;
                Handler handler = DeviceManager.handler;
                DeviceManager.removeDevice(deviceId);
                return;
            // Any count other than 0 to 10, including negatives, ends here, so target must then be
            // an InMobiAudio.
            default:
                InMobiAudio.a((InMobiAudio) arg);
                return;
        }
    }
}

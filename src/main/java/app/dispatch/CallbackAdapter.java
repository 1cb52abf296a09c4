/*
 * One object serves three callback interfaces, and kind and target hold whatever the called method
 * needs, each method casting them to its own types. The activity callback and the billing callback
 * each hand both fields, unchanged, to one static method. The session callback wraps another
 * callback of the same interface held in kind, and maps that callback's future result through a
 * ResultMapper built from the session, controller and target.
 */
package app.dispatch;

import android.app.Activity;

import androidx.media3.session.r_2;

import app.concurrent.EventBus;
import app.concurrent.FutureResult;
import app.mapping.ResultMapper;
import app.session.CommandResult;
import app.util.PlatformUtil;
import app.video.fetch.PurchaseResultListener;

import com.android.billingclient.api.a_2;
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity;
import com.inmobi.media.pb_2;
import com.inmobi.media.ub_2;

import java.util.List;

public final class CallbackAdapter implements PurchaseResultListener, com.applovin.impl.d_2.b_2, androidx.media3.session.w_2.e_2 {
    public final Object kind;
    public final Object target;

    public CallbackAdapter(Object kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void a(Activity activity) {
        com.applovin.impl.sdk.k_2 sdk = (com.applovin.impl.sdk.k_2) this.target;
        MaxDebuggerAdUnitWaterfallsListActivity maxDebuggerAdUnitWaterfallsListActivity = (MaxDebuggerAdUnitWaterfallsListActivity) activity;
        com.applovin.impl.q_2.c((com.applovin.impl.n_2) this.kind, sdk, maxDebuggerAdUnitWaterfallsListActivity);
    }

    @Override
    public Object d(r_2 session, androidx.media3.session.q_2.d_2 controller, int index) {
        // When session.i() returns true, the wrapped callback in kind is never called and a
        // finished result holding code -100 is returned at once.
        if (session.i()) {
            return EventBus.immediate(new CommandResult(-100));
        }
        return PlatformUtil.chainFuture((FutureResult) ((androidx.media3.session.w_2.e_2) this.kind).d(session, controller, index), new ResultMapper(session, controller, (androidx.media3.session.w_2.c_2) this.target));
    }

    @Override
    public void onBillingUpdate(a_2 result, List list) {
        ub_2.b((ub_2) this.kind, (pb_2) this.target, result, list);
    }
}

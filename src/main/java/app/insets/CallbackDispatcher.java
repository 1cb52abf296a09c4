package app.insets;

import android.os.Bundle;
import android.view.View;

import ui.ImageItemAction;

import androidx.media3.session.q_2;
import androidx.media3.session.s_2;
import androidx.media3.session.y_2;

import cb.k_2;

import com.dalvevan.cast.universal.subscribe.SubscribeManager;
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity;
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity;

import g2.x_2;

import j2.n_2;

import java.util.ArrayList;
import java.util.HashMap;

import app.cast.viewmodel.PurchaseViewModel;

import app.consent.AutoConnectState;

import m0.i_2;
import m0.o_2;

import m3.Q0_2;

import o2.S_2;

import remote.market.analytics.AnalyticsManager;

import z1.Z_2;
import z1.u_2;

/**
 * Each method serves one target type and casts it unchecked; the constructor must pair the target
 * with a matching kind (WindowInsetsTracker passes 0), or a ClassCastException follows.
 */
public final class CallbackDispatcher implements u_2, o6.a_2, i_2, n_2.a_2, s_2.g_2 {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Z_2 d(View view, Z_2 insets) {
        // Here the target is always cast to WindowInsetsTracker, so this instance must be the one
        // that tracker registers.
        WindowInsetsTracker tracker = (WindowInsetsTracker) target;
        tracker.getClass();
        Z_2.l_2 compat = insets.a;
        r1.e_2 newPadding = r1.e_2.b(compat.g(519), compat.g(64));
        r1.e_2 newMargins = r1.e_2.b(compat.h(519), compat.h(64));
        // Listeners hear only real changes; the same insets arriving twice cause no callbacks.
        if (!newPadding.equals(tracker.padding) || !newMargins.equals(tracker.margins)) {
            tracker.padding = newPadding;
            tracker.margins = newMargins;
            ArrayList<WindowInsetsTracker.InsetsListener> listenerList = tracker.listeners;
            // Walking backwards lets a listener remove itself mid-loop without the next listener
            // being skipped.
            for (int i = listenerList.size() - 1; i >= 0; i--) {
                listenerList.get(i).onInsetsChanged(newPadding, newMargins);
            }
        }
        // The received insets object is passed back as is.
        return insets;
    }

    @Override
    public void e(q_2.d_2 info) {
        Q0_2 controller = ((s_2) target).g.s;
        // The controller may be null, and Z() runs only when g(1) also holds.
        if (controller != null && controller.g(1)) {
            controller.Z();
        }
    }

    @Override
    public void f(k6.e_2 adapter, View view, int position) {
        Object target = this.target;
        switch (kind) {
            // Kind 1 expects an ImagePlayActivity target; every other kind expects a
            // SubscribeActivity target.
            case 1:
                {
                    HashMap<Integer, View> itemViews = ImagePlayActivity.itemViews;
                    boolean enabled = AutoConnectState.enabled;
                    ImagePlayActivity activity = (ImagePlayActivity) target;
                    AutoConnectState.execute(activity, new ImageItemAction(activity, position, 1));
                    return;
                }
            default:
                {
                    SubscribeActivity.Companion companion = SubscribeActivity.companion;
                    SubscribeActivity activity = (SubscribeActivity) target;
                    subscription.PlanType plan = ((SubscribeActivity.SubData) activity.planData.get(position)).type;
                    activity.selectedPlan = plan;
                    int ordinal = plan.ordinal();
                    String eventName;
                    // Ordinals 0 to 3 map to weekly, monthly, yearly and lifetime. Any other
                    // ordinal logs nothing but still starts the purchase below.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    eventName = null;
                                } else {
                                    eventName = "vip_purchase_lifetime";
                                }
                            } else {
                                eventName = "vip_purchase_yearly_subscription";
                            }
                        } else {
                            eventName = "vip_purchase_monthly_subscription";
                        }
                    } else {
                        eventName = "vip_purchase_weekly_subscription";
                    }
                    if (eventName != null) {
                        subscription.SubscribeSource source = activity.source;
                        // A missing source is reported as "None" rather than null.
                        String sourceName = source != null ? source.name : "None";
                        k_2[] pairs = new k_2[3];
                        pairs[0] = new k_2<>("vip_source", sourceName);
                        // Whole seconds, truncated: 12,345 ms on the page gives 12.
                        Long stayTime = (System.currentTimeMillis() - activity.getEnterTime2()) / 1000;
                        pairs[1] = new k_2<>("click_pur_page_stay_time", stayTime);
                        activity.getViewModel().getClass();
                        String vipType = PurchaseViewModel.getPictureMode();
                        pairs[2] = new k_2<>("vip_type", vipType);
                        // The same bundle goes to both loggers, and this happens before the
                        // purchase starts.
                        Bundle bundle = v1.c_2.a(pairs);
                        AnalyticsManager.INSTANCE.logEvent(eventName, bundle);
                        tracking.AnalyticsLogger.INSTANCE.log(bundle, eventName);
                    }
                    ArrayList<String> productIds = SubscribeManager.productIds;
                    SubscribeManager.purchasePlan(activity, plan);
                    return;
                }
        }
    }

    @Override
    public double g(double d) {
        o_2 state = (o_2) target;
        return wb.e_2.b(state.k.g(d), state.e, state.f);
    }

    @Override
    public void invoke(Object o) {
        int kindValue = kind;
        x_2.c_2 listener = (x_2.c_2) o;
        // Kind 4 reads n from a y_2 target; any other kind reads e from an S_2 target.
        switch (kindValue) {
            case 4:
                listener.R(((y_2) target).n);
                return;
            default:
                listener.m(((S_2) target).e);
                return;
        }
    }
}

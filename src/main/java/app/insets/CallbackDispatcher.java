/*
 * Turns a row click into an action chosen by kind. For kind 1 it passes the row position to a
 * slideshow action and runs it through AutoConnectState on the photo player. For any other kind it
 * takes the plan at that row of the paywall's plan list and selects it. It then logs a
 * purchase-click event when the plan has a known event name, and starts the purchase through
 * SubscribeManager.
 */
package app.insets;

import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;

import analytics.AnalyticsLogger;

import billing.PlanType;
import billing.SubscribeSource;

import app.ui.handlers.ImageSlideshowAction;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvevan.cast.universal.subscribe.SubscribeManager;
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity;
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity;

import app.cast.viewmodel.PurchaseViewModel;

import app.consent.AutoConnectState;

import kotlin.Pair;

import remote.market.analytics.AnalyticsManager;

/**
 * A list-row click: kind 1 is a photo on the player screen, every other kind a plan on the
 * paywall; the constructor must pair the target with a matching kind, or a ClassCastException
 * follows.
 */
public final class CallbackDispatcher implements OnItemClickListener {
    /**
     * Chooses the branch in onItemClick; only 1 is tested, so 0 or any other value takes the
     * paywall branch.
     */
    public final int kind;
    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Object target = this.target;
        switch (kind) {
            case 1:
                {
                    ImagePlayActivity activity = (ImagePlayActivity) target;
                    AutoConnectState.INSTANCE.execute(activity, new ImageSlideshowAction(position, activity));
                    return;
                }
            default:
                {
                    SubscribeActivity activity = (SubscribeActivity) target;
                    // The position indexes the paywall's plan list, so it must lie within that
                    // list's bounds.
                    PlanType plan = activity.getPlanData().get(position).getType();
                    activity.setSelectedPlan(plan);
                    // Ordinals 0 to 3 map to the weekly, monthly, yearly and lifetime event names.
                    // A larger ordinal leaves the name null, which skips the analytics below but
                    // not the purchase.
                    int ordinal = plan.ordinal();
                    String eventName;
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
                        SubscribeSource source = activity.getSource();
                        // A null source is reported as the literal None.
                        String sourceName = source != null ? source.name() : "None";
                        // Whole seconds since the screen's recorded enter time; integer division
                        // truncates, so 1999 ms gives 1 and anything under a second gives 0.
                        Long stayTime = (System.currentTimeMillis() - activity.getEnterTime()) / 1000;
                        String vipType = PurchaseViewModel.Companion.getPictureMode();
                        Bundle bundle = BundleKt.bundleOf(
                                new Pair<>("vip_source", sourceName),
                                new Pair<>("click_pur_page_stay_time", stayTime),
                                new Pair<>("vip_type", vipType));
                        // The same name and bundle go to both logging services.
                        AnalyticsManager.INSTANCE.logEvent(eventName, bundle);
                        AnalyticsLogger.INSTANCE.log(bundle, eventName);
                    }
                    // Runs after the logging, whether or not an event was sent.
                    SubscribeManager.INSTANCE.purchasePlan(activity, plan);
                    return;
                }
        }
    }
}

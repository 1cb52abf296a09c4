/*
 * Decides where the splash screen goes next, starts that screen and finishes the splash. The flag
 * passed to resolveTargetActivity is true only when all of these hold: showGuide is set, no
 * purchase exists, the guide has not been finished, the network is connected, and the device list
 * from getDevicesByStatus is non-empty.
 */
package app.ui.handlers;

import android.content.Intent;

import app.consent.AutoConnectState;
import app.device.connect.DeviceConnectionManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import network.NetworkMonitor;

import com.dalvevan.cast.universal.subscribe.SubscribeManager;
import com.dalvevan.cast.universal.ui.activity.SplashActivity;

public final class SplashNavigationAction implements Function0<Unit> {

    private final boolean showGuide;
    private final SplashActivity activity;

    public SplashNavigationAction(boolean showGuide, SplashActivity activity) {
        this.showGuide = showGuide;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        boolean shouldShowSubscribe = false;
        if (showGuide) {
            if (SubscribeManager.hasAnyPurchase()) {
                shouldShowSubscribe = false;
            } else {
                if (!AutoConnectState.getPrefs().preferences.getBoolean("SP_IS_FINISH_GUIDE", false)) {
                    if (NetworkMonitor.isConnected()
                            && !DeviceConnectionManager.INSTANCE.getDevicesByStatus().isEmpty()) {
                        shouldShowSubscribe = true;
                    }
                }
            }
        }

        SplashActivity activity = this.activity;
        Class<?> target = activity.resolveTargetActivity(shouldShowSubscribe);

        // When showGuide is false, the guide is marked finished only after the target was already
        // chosen, so this run's choice is not affected.
        if (!showGuide) {
            AutoConnectState.getPrefs().putBoolean("SP_IS_FINISH_GUIDE", true);
        }

        Intent intent = new Intent(activity, target);
        activity.startActivity(intent);
        // Calling finish after startActivity takes the splash off the back stack.
        activity.finish();

        return Unit.INSTANCE;
    }
}

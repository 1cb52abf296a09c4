/*
 * Handles the system-info reply that follows a subscription. Either outcome requests the device
 * state. A 403 error also schedules an OwnerRunnable of kind 2 on the main handler, five seconds
 * later.
 */
package app.responses;

import app.cast.util.MainThreadRunner;
import app.dispatch.OwnerRunnable;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

/**
 * Handles delayed retry on subscription.
 */
public final class SubscribeRetryListener implements ResponseListener<Object> {

    public final SonyTvService device;

    public SubscribeRetryListener(SonyTvService owner) {
        this.device = owner;
    }

    @Override
    public void onSuccess(Object response) {
        SonyTvService.requestDeviceState(this.device);
    }

    @Override
    public void onError(ServiceCommandError error) {
        SonyTvService.requestDeviceState(this.device);

        // Other error codes get no delayed task; the 5000L delay is in milliseconds.
        if (403 == error.getCode()) {
            Runnable retryRunnable = new OwnerRunnable(this, 2);
            MainThreadRunner.mainHandler.postDelayed(retryRunnable, 5000L);
        }
    }
}

/*
 * Subscription reply handler for a Sony TV service. Success marks the service subscribed and then
 * fetches system info, with a SubscribeRetryListener handling that reply. Failure runs a
 * DelegateTask of kind 2 with the error on the UI thread.
 */
package app.responses;

import app.dispatch.DelegateTask;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

/**
 * Handles the result of the device subscription.
 */
public final class SubscribeListener implements ResponseListener<Object> {

    public final SonyTvService device;

    public SubscribeListener(SonyTvService owner) {
        this.device = owner;
    }

    @Override
    public void onSuccess(Object resp) {
        SonyTvService dev = this.device;
        // set device as subscribed
        dev.subscribed = true;
        // The flag is set before the fetch, so code run from that chain already sees the service
        // as subscribed.
        dev.fetchSystemInfo(new SubscribeRetryListener(dev));
    }

    @Override
    public void onError(ServiceCommandError error) {
        SonyTvService dev = this.device;
        Util.runOnUI(new DelegateTask(2, dev, error));
    }
}

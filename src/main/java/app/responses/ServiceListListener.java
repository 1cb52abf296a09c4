/*
 * Second step of the app search chain. The returned service list is added to the hub's
 * pendingServices, then a fresh app count is requested with a CountRefreshCallback to continue the
 * chain.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;

public final class ServiceListListener implements ResponseListener {
    public final AppCountCallback parent;

    public ServiceListListener(AppCountCallback parentArgument) {
        this.parent = parentArgument;
    }

    @Override
    public void onSuccess(Object response) {
        List services = (List) response;
        WorkHandlerHub client = parent.client;
        // Items are appended rather than replaced, so entries from earlier replies stay in the
        // list.
        client.pendingServices.addAll(services);

        CountRefreshCallback refreshCallback = new CountRefreshCallback(this);
        client.requestAppCount(3, refreshCallback);
    }

    @Override
    public void onError(ServiceCommandError error) {
        Util.postError(parent.listener, error);
    }
}

/*
 * First step of an app search chain. The app count received here feeds a hub command whose reply
 * goes to ServiceListListener, which continues through CountRefreshCallback. Errors at any step
 * are reported to the AppSearchListener held here.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

/**
 * Receives an app count and requests the matching app list.
 */
public final class AppCountCallback implements Launcher.AppCountListener {

    public final WorkHandlerHub client;
    public final AppSearchListener listener;

    public AppCountCallback(WorkHandlerHub client, AppSearchListener listener) {
        this.client = client;
        this.listener = listener;
    }

    /**
     * @param response the app count
     */
    @Override
    public void onSuccess(Object response) {
        // The response must be an Integer; any other type throws on the cast, and null throws on
        // unboxing.
        int appCount = (Integer) response;
        ServiceListListener serviceListListener = new ServiceListListener(this);

        WorkHandlerHub.dispatchCommand(this.client, 2, appCount, serviceListListener);
    }

    @Override
    public void onError(ServiceCommandError error) {
        Util.postError(this.listener, error);
    }
}

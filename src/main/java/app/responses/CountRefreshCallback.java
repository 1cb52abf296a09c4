/*
 * Third step of the app search chain. The count received after the service list is merged is sent
 * with command 3 to the hub, and the reply goes to a SwitchResponseListener built with 0. Errors
 * go back to the AppSearchListener kept by the first step.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;

public final class CountRefreshCallback implements Launcher.AppCountListener {

    public final ServiceListListener parent;

    public CountRefreshCallback(ServiceListListener parentArgument) {
        this.parent = parentArgument;
    }

    @Override
    public void onSuccess(Object response) {
        AppCountCallback parentCall = parent.parent;
        // The response must be an Integer; other types throw here.
        int responseCode = (Integer) response;

        SwitchResponseListener responseListener = new SwitchResponseListener(this, 0);
        WorkHandlerHub.dispatchCommand(parentCall.client, 3, responseCode, responseListener);
    }

    @Override
    public void onError(ServiceCommandError error) {
        Util.postError(parent.parent.listener, error);
    }
}

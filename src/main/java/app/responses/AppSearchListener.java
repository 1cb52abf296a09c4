/*
 * Handles the response to an app-list request by scanning the returned entries for one whose name
 * equals the wanted id, ignoring case. The first match is reported as an AppInfoImpl carrying that
 * entry's id and name. A null list and a list with no match both end in the same error with code
 * 0, so the listener gets one callback per response, posted through Util.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;

/** Finds the app whose name matches the given id in an app list. */
public final class AppSearchListener implements ResponseListener {
    public final String appId;
    public final AppLauncherService.AppListCallback listener;

    public AppSearchListener(String appId, AppLauncherService.AppListCallback listener) {
        this.appId = appId;
        this.listener = listener;
    }

    @Override
    public void onError(ServiceCommandError error) {
        Util.postError(listener, error);
    }

    @Override
    public void onSuccess(Object object) {
        List<app.model.AppEntry> apps = (List<app.model.AppEntry>) object;
        Launcher.AppInfoListener listener = this.listener;
        if (apps != null) {
            for (app.model.AppEntry info : apps) {
                // The id is compared with each entry's name, not its id, and case is ignored; an
                // appId of "demo" matches an entry named "Demo".
                if (appId.equalsIgnoreCase(info.name)) {
                    AppInfoImpl app = new AppInfoImpl();
                    app.setId(info.id);
                    app.setName(info.name);
                    Util.postSuccess(listener, app);
                    return;
                }
            }
            // Reached only when the list is present but no entry matched.
            Util.postError(listener, new ServiceCommandError(0, "Unable to find the App with id", null));
            return;
        }
        Util.postError(listener, new ServiceCommandError(0, "Unable to find the App with id", null));
    }
}

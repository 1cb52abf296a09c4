/*
 * Launch reply handler that ignores the reply body. It builds a LaunchSession from the stored app
 * id, named Netflix, typed as an app session and tied to the owning hub, and hands it to the
 * callback's listener. Errors are passed through unchanged.
 */
package app.responses;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

public final class NetflixLaunchListener implements ResponseListener<Object> {

    public final WorkHandlerHub.AppInfoCallback parent;
    public final AppInfo appInfo;

    public NetflixLaunchListener(WorkHandlerHub.AppInfoCallback parentArgument, AppInfo appInfo) {
        this.parent = parentArgument;
        this.appInfo = appInfo;
    }

    @Override
    public void onSuccess(Object response) {
        LaunchSession session = LaunchSession.launchSessionForAppId(appInfo.getId());
        session.setAppName("Netflix");
        session.setService(parent.owner);
        session.setSessionType(LaunchSession.LaunchSessionType.App);
        Util.postSuccess(parent.listener, session);
    }

    @Override
    public void onError(ServiceCommandError error) {
        Util.postError(parent.listener, error);
    }
}

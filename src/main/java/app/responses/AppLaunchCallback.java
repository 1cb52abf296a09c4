/*
 * Launch result handler that records the first launch session on the owning hub, then passes each
 * session or error to the request's listener.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

/**
 * Stores the first launch session and passes the result on.
 */
public final class AppLaunchCallback implements Launcher.AppLaunchListener {

    public final WorkHandlerHub.AppLaunchRequest callback;

    public AppLaunchCallback(WorkHandlerHub.AppLaunchRequest owner) {
        this.callback = owner;
    }

    @Override
    public void onSuccess(Object sessionObject) {
        LaunchSession session = (LaunchSession) sessionObject;
        // Only the first session is kept. Later launches leave currentSession unchanged but are
        // still reported to the listener.
        if (callback.owner.currentSession == null) {
            callback.owner.currentSession = session;
        }

        Util.postSuccess(this.callback.listener, session);
    }

    @Override
    public void onError(ServiceCommandError error) {
        Util.postError(this.callback.listener, error);
    }
}

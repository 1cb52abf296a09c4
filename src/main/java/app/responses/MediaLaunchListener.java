/*
 * Turns a JSON launch response into a media launch result. The response's "id" and "sessionId"
 * fields seed a Media-type LaunchSession bound to the owning WebAppSessionService. That session is
 * wrapped with the same service in a MediaLaunchObject and posted to the launch listener, while
 * errors are relayed unchanged.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;

import org.json.JSONObject;

/** Wraps a media launch response in Connect SDK's media launch session. */
public final class MediaLaunchListener implements ResponseListener<Object> {
    public final WebAppSessionService service;
    public final MediaPlayer.LaunchListener launchListener;

    public MediaLaunchListener(WebAppSessionService service, MediaPlayer.LaunchListener launchListener) {
        this.service = service;
        this.launchListener = launchListener;
    }

    @Override
    public void onError(ServiceCommandError error) {
        Util.postError(launchListener, error);
    }

    @Override
    public void onSuccess(Object response) {
        // The cast assumes the command delivers a JSONObject; optString does not throw for a
        // missing field, so a response lacking "id" or "sessionId" still yields a session.
        JSONObject json = (JSONObject) response;
        LaunchSession launchSession = LaunchSession.launchSessionForAppId(json.optString("id"));
        WebAppSessionService service = this.service;
        launchSession.setService(service);
        launchSession.setSessionId(json.optString("sessionId"));
        launchSession.setSessionType(LaunchSession.LaunchSessionType.Media);
        // The same service instance serves both as the session's service and as the media control
        // handed to the listener.
        MediaPlayer.MediaLaunchObject launchObject =
                new MediaPlayer.MediaLaunchObject(launchSession, service);
        Util.postSuccess(launchListener, launchObject);
    }
}

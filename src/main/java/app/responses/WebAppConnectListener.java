/*
 * Handles the reply to a web-app connect request. On success it checks the reply's state, and only
 * CONNECTED continues. It then records the reported app id on the session, maps that id to the
 * stored value in the service's app id map for web-app launch sessions, and passes the reply to
 * the caller on the UI thread. On error it disconnects the session. A payload saying the app
 * channel closed becomes a disconnect event for the session listener instead of an error.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.service.sessions.WebOSWebAppSession;

import org.json.JSONObject;

public final class WebAppConnectListener implements ResponseListener<Object> {
    public final WebAppSessionService device;
    public final boolean waitForApp;
    public final ResponseListener listener;
    public final WebOSWebAppSession session;
    public final String value;

    public WebAppConnectListener(WebAppSessionService webAppSessionService, boolean waitForApp, ResponseListener responseListener, WebOSWebAppSession webOSWebAppSession, String value) {
        this.device = webAppSessionService;
        this.waitForApp = waitForApp;
        this.listener = responseListener;
        this.session = webOSWebAppSession;
        this.value = value;
    }

    @Override // com.connectsdk.service.capability.listeners.ErrorListener
    public final void onError(ServiceCommandError serviceCommandError) {
        boolean channelClosed;
        WebOSWebAppSession webOSWebAppSession = this.session;
        webOSWebAppSession.disconnectFromWebApp();
        // A null error or a null payload counts as an ordinary error, not a closed channel.
        if (serviceCommandError == null || serviceCommandError.getPayload() == null) {
            channelClosed = false;
        } else {
            channelClosed = serviceCommandError.getPayload().toString().contains("app channel closed");
        }
        if (!channelClosed) {
            Util.postError(this.listener, serviceCommandError);
        } else if (webOSWebAppSession.getWebAppSessionListener() != null) {
            Util.runOnUI(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    WebAppConnectListener.this.session.getWebAppSessionListener().onWebAppSessionDisconnect(WebAppConnectListener.this.session);
                }
            });
        }
    }

    @Override // com.connectsdk.service.capability.listeners.ResponseListener
    public final void onSuccess(final Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        String state = jSONObject.optString("state");
        boolean connected = state.equalsIgnoreCase("CONNECTED");
        ResponseListener responseListener = this.listener;
        if (!connected) {
            // Other states are ignored, except WAITING_FOR_APP with waitForApp set, which is
            // reported as an error with code 0.
            if (this.waitForApp && state.equalsIgnoreCase("WAITING_FOR_APP")) {
                CastManager.postError(0, "Web app is not currently running", null, responseListener);
                return;
            }
            return;
        }
        String appId = jSONObject.optString("appId");
        // optString returns an empty string rather than null for a missing key, so the length
        // check is what skips a reply without an app id.
        if (appId != null && appId.length() != 0) {
            WebOSWebAppSession webOSWebAppSession = this.session;
            if (webOSWebAppSession.launchSession.getSessionType() == LaunchSession.LaunchSessionType.WebApp) {
                this.device.appIdMap.put(appId, this.value);
            }
            webOSWebAppSession.setFullAppId(appId);
        }
        Util.runOnUI(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                WebAppConnectListener.this.listener.onSuccess(obj);
            }
        });
    }
}

/*
 * Serves two roles chosen by the constructor through mode. In mode 0 it wraps a
 * RokuService.AuthCallback and resolves an auth token from a pairing response. In mode 1 it holds
 * a pin string and reports the command's outcome to the shared ConnectSdkBridge.listener through
 * onMute, passing true on success and false on error. The target field holds either the callback
 * or the pin, so every cast of it must match the mode set at construction.
 */
package app.responses;

import app.cast.support.CastSessionManager;
import app.command.ConnectSdkBridge;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import org.json.JSONObject;

/** Handles a pairing auth response, or reports a command result to the session listener. */
public final class PairingAuthListener implements ResponseListener {
    /**
     * In mode 0 this decides whether the raw response is passed on untouched; in mode 1 it is
     * forwarded as onMute's second argument.
     */
    public final boolean autoAuth;
    public final Object target;
    public final int mode;

    public PairingAuthListener(boolean autoAuth, RokuService.AuthCallback callback) {
        this.mode = 0;
        this.autoAuth = autoAuth;
        this.target = callback;
    }

    public PairingAuthListener(String pin, boolean autoAuth) {
        this.mode = 1;
        this.target = pin;
        this.autoAuth = autoAuth;
    }

    @Override
    public void onError(ServiceCommandError error) {
        // Any mode other than 0 takes the default branch, which treats target as the pin string.
        switch (mode) {
            case 0:
                RokuService.AuthCallback callback = (RokuService.AuthCallback) target;
                Util.postError(callback, error);
                return;
            default:
                CastSessionManager listener = ConnectSdkBridge.listener;
                if (listener != null) {
                    listener.onMute((String) target, autoAuth, false);
                }
        }
    }

    @Override
    public void onSuccess(Object object) {
        switch (mode) {
            case 0:
                boolean autoAuth = this.autoAuth;
                RokuService.AuthCallback callback = (RokuService.AuthCallback) target;
                // With autoAuth set, the response goes to the callback as is; otherwise it must be
                // a JSON string whose ITEM object carries a non-empty AUTH_TOKEN, so
                // {"ITEM":{"AUTH_TOKEN":"abc"}} yields "abc".
                if (autoAuth) {
                    Util.postSuccess(callback, object);
                } else if (object instanceof String) {
                    try {
                        JSONObject json = new JSONObject((String) object);
                        JSONObject item = json.optJSONObject("ITEM");
                        if (item != null) {
                            String token = item.optString("AUTH_TOKEN");
                            if (!token.isEmpty()) {
                                Util.postSuccess(callback, token);
                                return;
                            }
                        }
                        // Reached when ITEM is missing or AUTH_TOKEN is absent or empty; the raw
                        // response is included in the message.
                        Util.postError(callback, new ServiceCommandError("auth failed: " + object));
                    } catch (Exception e) {
                        // A response that cannot be parsed is reported as an error.
                        Util.postError(callback, new ServiceCommandError("auth failed: " + object));
                    }
                } else {
                    Util.postError(callback, new ServiceCommandError("auth failed: response not String"));
                }
                return;
            default:
                // When no bridge listener is registered, the result is dropped without any
                // callback.
                CastSessionManager listener = ConnectSdkBridge.listener;
                if (listener != null) {
                    listener.onMute((String) target, this.autoAuth, true);
                }
        }
    }
}

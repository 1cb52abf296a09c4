/*
 * Serves two roles, picked by the type code. For type 0 the target is a launch-points listener
 * that receives the "launchPoints" array from a JSON reply. For any other type the target is a
 * String, and a success schedules a GenericRunnable with code 7 on the main thread. Errors reach
 * the listener only for type 0; other types ignore them.
 */
package app.responses;

import app.dispatch.GenericRunnable;
import app.cast.util.MainThreadRunner;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LaunchPointsResponseListener implements ResponseListener {

    public final int type;
    /**
     * Its runtime class must match the type code, because each branch casts it without a check.
     */
    public final Object target;

    public LaunchPointsResponseListener(Object listener, int type) {
        super();
        this.type = type;
        target = listener;
    }

    @Override
    public void onSuccess(Object response) {
        Object value = target;

        switch (type) {
            case 0: {
                try {
                    JSONArray root = (JSONArray) ((JSONObject) response).get("launchPoints");
                    Util.postSuccess((WebAppSessionService.WebOsLaunchPointsListener) value, root);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing "launchPoints" key becomes an error that carries the parser's
                    // message.
                    Util.postError((WebAppSessionService.WebOsLaunchPointsListener) value, new ServiceCommandError(e.getMessage()));
                }
                break;
            }
            default: {
                MainThreadRunner.runOnMainThread(new GenericRunnable((String) value, 7));
                break;
            }
        }
    }

    @Override
    public void onError(ServiceCommandError error) {
        Object value = target;

        switch (type) {
            case 0: {
                Util.postError((WebAppSessionService.WebOsLaunchPointsListener) value, error);

                break;
            }
            default: {
                break;
            }
        }
    }
}

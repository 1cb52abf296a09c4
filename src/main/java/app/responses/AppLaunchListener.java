/*
 * Turns an app-launch reply into success or error for the wrapped listener, with both outcomes
 * posted through Util.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public final class AppLaunchListener implements ResponseListener<Object> {

    public final ResponseListener listener;


    public AppLaunchListener(ResponseListener listener) {
        this.listener = listener;
    }


    @Override
    public final void onSuccess(Object response) {
        // Only the exact string "true" succeeds; a reply such as "false" becomes the error text,
        // and a non-string reply gives "error".
        boolean isOK = "true".equals(response);
        if (isOK) {
            Util.postSuccess(listener, response);

        } else {
            Util.postError(listener, new ServiceCommandError(response instanceof String ? (String) response : "error"));
        }
    }

    @Override
    public final void onError(ServiceCommandError error) {
        Util.postError(listener, error);
    }

}

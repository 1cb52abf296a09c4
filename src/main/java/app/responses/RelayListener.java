/*
 * Relays each success value and each error from a command unchanged to the wrapped listener
 * through the Util post helpers.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public final class RelayListener implements ResponseListener<Object> {
    /**
     * Raw listener type, so a value of any type is relayed without checks.
     */
    public final ResponseListener listener;

    public RelayListener(ResponseListener responseListener) {
        this.listener = responseListener;
    }

    @Override
    public void onSuccess(Object response) {
        Util.postSuccess(listener, response);
    }

    @Override
    public void onError(ServiceCommandError error) {
        Util.postError(listener, error);
    }

}

/*
 * Response listener that passes each success value and each error unchanged to the wrapped
 * listener through the Connect SDK Util post helpers.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public final class ForwardingCallback implements ResponseListener<Object> {
    /**
     * Raw listener type, so a value of any type is forwarded without checks.
     */
    public final ResponseListener listener;

    public ForwardingCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object response) {
        Util.postSuccess(this.listener, response);
    }

    @Override
    public void onError(ServiceCommandError error) {
        Util.postError(this.listener, error);
    }
}

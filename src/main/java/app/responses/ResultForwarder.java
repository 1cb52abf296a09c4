/*
 * Adapts a ResultCallback to the response listener interface by posting each success value or
 * error to it unchanged.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public final class ResultForwarder implements ResponseListener<Object> {

    /**
     * Receives the value exactly as it arrived from the command.
     */
    public final ResultCallback callback;

    public ResultForwarder(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        Util.postSuccess(this.callback, response);
    }

    @Override
    public void onError(ServiceCommandError error) {
        Util.postError(callback, error);
    }
}

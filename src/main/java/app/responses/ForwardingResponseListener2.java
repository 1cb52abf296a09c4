/*
 * Relays a service command's outcome unchanged to the wrapped RokuService.ServiceCallback through
 * Util, with no inspection of the response.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

/** Forwards a service response to the caller-provided listener. */
public final class ForwardingResponseListener2 implements ResponseListener<Object> {
    public final RokuService.ServiceCallback listener;

    public ForwardingResponseListener2(RokuService.ServiceCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ServiceCommandError error) {
        Util.postError(listener, error);
    }

    @Override
    public void onSuccess(Object object) {
        // The raw response object is forwarded as is, so the callback must accept whatever type
        // the command produced.
        Util.postSuccess(listener, object);
    }
}

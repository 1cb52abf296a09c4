/*
 * Reports the outcome of a send through Util.postError with no listener attached. A command error
 * or a null reply is posted as an error, while any non-null reply posts a null error.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public final class SendResponseListener implements ResponseListener<Object> {
    @Override // com.connectsdk.service.capability.listeners.ErrorListener
    public final void onError(ServiceCommandError serviceCommandError) {
        Util.postError(null, serviceCommandError);
    }

    @Override // com.connectsdk.service.capability.listeners.ResponseListener
    public final void onSuccess(Object obj) {
        if (obj == null) {
            Util.postError(null, new ServiceCommandError("send failed, response null"));
        } else {
            Util.postError(null, null);
        }
    }
}

/*
 * Adapts a ResponseListener to a Tizen response callback, passing each success value and each
 * error through Util's post helpers without inspecting them.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public final class ForwardingResponseListener implements ResponseListener<Object> {
    public final TizenConnection.Request.TizenResponseCallback listener;

    public ForwardingResponseListener(TizenConnection.Request.TizenResponseCallback responseCallback) {
        this.listener = responseCallback;
    }

    @Override // com.connectsdk.service.capability.listeners.ErrorListener
    public final void onError(ServiceCommandError serviceCommandError) {
        Util.postError(this.listener, serviceCommandError);
    }

    @Override // com.connectsdk.service.capability.listeners.ResponseListener
    public final void onSuccess(Object obj) {
        // The reply object is passed on unchanged, even when it is null.
        Util.postSuccess(this.listener, obj);
    }
}

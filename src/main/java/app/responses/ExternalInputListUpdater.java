/*
 * Keeps the owner service's cached list of external inputs in step with the latest input-list
 * reply by replacing its contents. Errors leave the cache untouched.
 */
package app.responses;

import com.connectsdk.service.capability.ExternalInputControl;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.ArrayList;
import java.util.List;

public final class ExternalInputListUpdater implements ExternalInputControl.ExternalInputListListener {
    public final WebAppSessionService owner;

    public ExternalInputListUpdater(WebAppSessionService webAppSessionService) {
        this.owner = webAppSessionService;
    }

    @Override // com.connectsdk.service.capability.listeners.ErrorListener
    public final void onError(ServiceCommandError serviceCommandError) {
    }

    @Override // com.connectsdk.service.capability.listeners.ResponseListener
    public final void onSuccess(Object obj) {
        List list = (List) obj;
        // The list is cleared and refilled in place, so any code holding the same ArrayList sees
        // the new inputs.
        ArrayList inputs = this.owner.externalInputs;
        inputs.clear();
        inputs.addAll(list);
    }
}

/*
 * Completes pairing for the stored device id once the preceding command succeeds. An error reply
 * triggers nothing, because onError is empty.
 */
package app.responses;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public final class PairingResumeListener implements ResponseListener<Object> {
    public final TizenConnection owner;
    public final String deviceId;

    public PairingResumeListener(TizenConnection connection, String deviceId) {
        this.owner = connection;
        this.deviceId = deviceId;
    }

    @Override // com.connectsdk.service.capability.listeners.ErrorListener
    public final void onError(ServiceCommandError serviceCommandError) {
    }

    @Override // com.connectsdk.service.capability.listeners.ResponseListener
    public final void onSuccess(Object obj) {
        // The reply content is not examined, so any success, even a null one, finishes pairing.
        this.owner.completePairing(this.deviceId);
    }
}

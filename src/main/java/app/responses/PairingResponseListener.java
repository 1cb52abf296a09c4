/*
 * Finishes a RokuService pairing attempt. On failure it drops the challenge type and request token
 * from the service's pairing parameters, clears the pairing state and notifies the pairing
 * listener with null. On success it marks the service connected, then runs onPaired, subscribes to
 * events and fetches the external input list with no listener.
 */
package app.responses;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

/** Marks the service connected when pairing succeeds and clears the pairing request when it fails. */
public final class PairingResponseListener implements ResponseListener<Object> {
    public final RokuService service;

    public PairingResponseListener(RokuService service) {
        this.service = service;
    }

    @Override
    public void onError(ServiceCommandError error) {
        RokuService service = this.service;
        service.pairingParams.remove("CHALLENGE_TYPE");
        service.pairingParams.remove("PAIRING_REQ_TOKEN");
        service.clearPairingState();
        service.notifyPairingListener(null);
    }

    @Override
    public void onSuccess(Object response) {
        RokuService service = this.service;
        service.connected = true;
        service.connectionState = RokuService.ConnectionState.CONNECTED;
        service.onPaired();
        service.subscribeEvents();
        service.getExternalInputList(null);
    }
}

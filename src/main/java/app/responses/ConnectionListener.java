/*
 * Connection reply handler for WorkHandlerHub. A successful reply asks the service listener for
 * pairing, with no pairing type given. A failure resets the hub to its initial state and then
 * reports the connection failure.
 */
package app.responses;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public final class ConnectionListener implements ResponseListener<Object> {
    public final WorkHandlerHub service;


    public ConnectionListener(WorkHandlerHub service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Object response) {
        ConnectableService connectable = service;
        ConnectableService.ServiceListener listener = connectable.listener;
        if (listener != null) {
            listener.onPairingRequired(connectable, connectable.deviceInfo, null);
        }

    }

    @Override
    public void onError(ServiceCommandError error) {
        final WorkHandlerHub hub = service;
        final WorkHandlerHub.ConnectionState state = WorkHandlerHub.ConnectionState.INITIAL;
        // The state is reset before the listener runs, so code called from the failure callback
        // already sees INITIAL.
        hub.state = state;
        ConnectableService.ServiceListener listener = hub.listener;
        if (listener != null) {
            listener.onConnectionFailure(hub, error);
        }
    }
}

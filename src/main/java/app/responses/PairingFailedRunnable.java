/*
 * When run, reports a pairing failure and its error to the connection's service listener; nothing
 * happens if no listener is set at that time.
 */
package app.responses;

import com.connectsdk.service.command.ServiceCommandError;

public final class PairingFailedRunnable implements Runnable {
    public final TizenConnection owner;
    public final ServiceCommandError error;

    public PairingFailedRunnable(TizenConnection connection, ServiceCommandError serviceCommandError) {
        this.owner = connection;
        this.error = serviceCommandError;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConnectableService connectableService = this.owner;
        // The listener is read when run executes, not when the runnable is built.
        ConnectableService.ServiceListener serviceListener = connectableService.serviceListener;
        if (serviceListener != null) {
            serviceListener.onPairingFailed(connectableService, this.error);
        }
    }
}

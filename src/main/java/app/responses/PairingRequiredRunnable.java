/*
 * When run, tells the connection's service listener that pairing is required, passing the
 * connection's pairing type, if a listener is set at that moment.
 */
package app.responses;

public final class PairingRequiredRunnable implements Runnable {
    public final TizenConnection owner;

    public PairingRequiredRunnable(TizenConnection connection) {
        this.owner = connection;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConnectableService connectableService = this.owner;
        ConnectableService.ServiceListener serviceListener = connectableService.serviceListener;
        if (serviceListener != null) {
            // No extra pairing data is passed, so the third argument is null.
            serviceListener.onPairingRequired(connectableService, connectableService.pairingType, null);
        }
    }
}

/*
 * Deferred task that tells the Roku service's listener pairing is required, passing the device
 * info and no pairing type. It does nothing when no listener is set.
 */
package app.responses;

public final class PairingRequiredRunnable3 implements Runnable {

    public final RokuService owner;

    public PairingRequiredRunnable3(RokuService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ConnectableService.ServiceListener listener = owner.listener;
        if (listener != null) {
            listener.onPairingRequired(owner, owner.deviceInfo, null);
        }
    }
}

/*
 * Deferred task that reports a pairing failure, with the stored error, to the Roku service's
 * listener.
 */
package app.responses;

import com.connectsdk.service.command.ServiceCommandError;

public final class PairingFailedRunnable2 implements Runnable {

    public final ServiceCommandError error;
    public final RokuService owner;

    public PairingFailedRunnable2(RokuService owner, ServiceCommandError error) {
        this.owner = owner;

        this.error = error;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, not when it is built. A null listener skips the
        // report.
        ConnectableService.ServiceListener listener = owner.listener;
        if (listener != null) {
            listener.onPairingFailed(owner, this.error);
        }
    }
}

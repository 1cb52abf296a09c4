/*
 * UI-thread task that reports failed pairing with a TYPE_UNAUTHORIZED error to the service's
 * listener, posted on ms.channel.unauthorized; it is skipped when there is no listener.
 */
package app.responses;

import com.connectsdk.service.command.ServiceCommandError;

public final class PairingUnauthorizedRunnable implements Runnable {

    public final SamsungTvService service;

    public PairingUnauthorizedRunnable(SamsungTvService service) {
        this.service = service;
    }


    @Override
    public final void run() {

        if (this.service.listener != null) {
            this.service.listener.onPairingFailed(this.service, new ServiceCommandError("TYPE_UNAUTHORIZED"));
        }
    }
}

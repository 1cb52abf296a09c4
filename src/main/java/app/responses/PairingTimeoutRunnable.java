/*
 * UI-thread task that reports failed pairing with a TIME_OUT error to the service's listener,
 * posted on ms.channel.timeOut; it is skipped when there is no listener.
 */
package app.responses;

import com.connectsdk.service.command.ServiceCommandError;

public final class PairingTimeoutRunnable implements Runnable {

    public final SamsungTvService service;

    public PairingTimeoutRunnable(SamsungTvService service) {
        this.service = service;
    }


    @Override
    public final void run() {

        if (this.service.listener != null) {
            this.service.listener.onPairingFailed(this.service, new ServiceCommandError("TIME_OUT"));
        }
    }
}

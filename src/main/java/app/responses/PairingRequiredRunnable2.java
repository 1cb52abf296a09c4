/*
 * UI-thread task telling the service's listener that first-screen pairing is needed, passing no
 * extra command; it does nothing when no listener is set.
 */
package app.responses;

import com.connectsdk.service.DeviceService;

public final class PairingRequiredRunnable2 implements Runnable {

    public final SamsungTvService service;

    public PairingRequiredRunnable2(SamsungTvService service) {
        this.service = service;
    }


    @Override
    public final void run() {

        if (this.service.listener != null) {
            this.service.listener.onPairingRequired(this.service, DeviceService.PairingType.FIRST_SCREEN, null);
        }
    }

}

/*
 * Runs one of three actions chosen by kind on the object in target: a pairing prompt for a
 * SonyTvService, a volume step up on a Cast session, or closing a mirror activity's loading
 * dialog. Each branch checks its nullable reference first and does nothing if it is missing.
 */
package app.dispatch;

import app.responses.ConnectableService;
import app.responses.SonyTvService;

import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity;
import com.dalvevan.cast.universal.ui.view.MirrorLoadingDialog;
import com.google.android.gms.cast.framework.CastSession;

import cast.bridge.CastManager;

public final class ControlRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ControlRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                ConnectableService service = (SonyTvService) this.target;
                ConnectableService.ServiceListener serviceListener = service.listener;
                if (serviceListener != null) {
                    serviceListener.onPairingRequired(service, service.pairingType, null);
                    return;
                }
                return;
            case 3:
                // The session is looked up by the id string in target, and volume rises by 0.04
                // capped at 1.0, so 0.50 becomes 0.54 and 0.98 becomes 1.0.
                CastSession session = CastManager.sessions.get((String) this.target);
                double volume = Math.min((session != null ? session.getVolume() : 0.0d) + 0.04d, 1.0d);
                if (session != null) {
                    session.setVolume(volume);
                    return;
                }
                return;
            // Every kind other than 2 and 3, including 0 and 1, closes the dialog.
            default:
                MirrorLoadingDialog mirrorLoadingDialog = ((DirectMirrorActivity) this.target).loadingDialog;
                if (mirrorLoadingDialog != null) {
                    mirrorLoadingDialog.dismiss();
                    return;
                }
                return;
        }
    }
}

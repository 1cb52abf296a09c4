/*
 * Runnable that, when kind is 3, reports a connection failure from the service in target to that
 * service's listener, passing argument as the error. Any other kind leaves the switch and does
 * nothing.
 */
package app.dispatch;

import app.responses.ConnectableService;
import app.responses.SonyTvService;
import com.connectsdk.service.command.ServiceCommandError;

/**
 * kind picks one call on target, with argument as its parameter.
 */
public final class ActionRunnable4 implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionRunnable4(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                // Casts happen inside case 3 only. Wrong types for target or argument throw
                // ClassCastException when run() executes, not when the object is built.
                ConnectableService.ServiceListener serviceListener = ((SonyTvService) this.target).listener;
                // The listener may be unset, so the callback is skipped rather than throwing.
                if (serviceListener != null) {
                    serviceListener.onConnectionFailure((SonyTvService) this.target, (ServiceCommandError) this.argument);
                    return;
                }
                return;
        }
    }
}

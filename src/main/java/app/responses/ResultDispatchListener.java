/*
 * Handles the end of a command in one of two ways, chosen by the mode. In mode 0 the target is a
 * WebAppSessionService whose pending commands are sent one at a time. Each finished command,
 * whether it succeeded or failed, sends the next one, or clears the sending flag when the queue is
 * empty. In any other mode the target is a String key, and its result goes to the bridge's cast
 * session manager: true on success, false on error.
 */
package app.responses;

import app.cast.support.CastSessionManager;
import app.command.ConnectSdkBridge;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public final class ResultDispatchListener implements ResponseListener {
    public final int mode;

    public final Object target;

    public ResultDispatchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // com.connectsdk.service.capability.listeners.ErrorListener
    public final void onError(ServiceCommandError serviceCommandError) {
        switch (this.mode) {
            case 0:
                WebAppSessionService webAppSessionService = (WebAppSessionService) this.target;
                // Errors are handled like successes, so one failed command does not stall the rest
                // of the queue.
                if (webAppSessionService.pendingCommands.size() <= 0) {
                    webAppSessionService.isSending = false;
                    break;
                } else {
                    webAppSessionService.sendNextCommand();
                    break;
                }
            default:
                // The manager is read from a static field at call time; when it is null the result
                // is dropped.
                CastSessionManager castSessionManager = ConnectSdkBridge.listener;
                if (castSessionManager != null) {
                    castSessionManager.notifyResult((String) this.target, false);
                    break;
                }
                break;
        }
    }

    @Override // com.connectsdk.service.capability.listeners.ResponseListener
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                WebAppSessionService webAppSessionService = (WebAppSessionService) this.target;
                if (webAppSessionService.pendingCommands.size() <= 0) {
                    webAppSessionService.isSending = false;
                    break;
                } else {
                    webAppSessionService.sendNextCommand();
                    break;
                }
            default:
                CastSessionManager castSessionManager = ConnectSdkBridge.listener;
                if (castSessionManager != null) {
                    castSessionManager.notifyResult((String) this.target, true);
                    break;
                }
                break;
        }
    }
}

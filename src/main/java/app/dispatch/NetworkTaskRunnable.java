package app.dispatch;

import com.dalvevan.cast.universal.bean.TriggerInstallSource;
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController;
import com.connectsdk.core.Util;
import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.command.ExtendFromServiceCommand;
import com.connectsdk.service.command.ServiceCommandError;
import com.inmobi.media.H7;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.common.Logger;
import app.concurrent.EventBus;
import app.concurrent.PendingResult;
import app.responses.SonyTvService;

/**
 * Runs one of several actions on a target and one argument, chosen by selector.
 */
public final class NetworkTaskRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object arg;

    /**
     * The selector comes first and picks how target and arg are cast.
     */
    public NetworkTaskRunnable(int selector, Object target, Object arg) {
        this.selector = selector;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Any selector other than 0 to 2 runs the default release branch.
        switch (selector) {
            case 0:
                H7.a((com.inmobi.media.d2_2) target, (H7) arg);
                break;
            case 1: {
                SonyTvService tvService = (SonyTvService) target;
                ExtendFromServiceCommand command = (ExtendFromServiceCommand) arg;
                // Never updated, so every IOException is reported with status code 0.
                int statusCode = 0;
                Object payload = command.getPayload();
                try {
                    // URI.create throws IllegalArgumentException on a malformed target. That
                    // exception is not caught below and leaves run().
                    HttpConnection connection = HttpConnection.newInstance(URI.create(command.getTarget()));
                    // Once an auth cookie is stored, it is sent with every later request.
                    if (!tvService.pendingText.isEmpty()) {
                        connection.setHeader("Cookie", tvService.pendingText);
                    }
                    if (!command.getHeaders().isEmpty()) {
                        for (Object item : command.getHeaders().entrySet()) {
                            Map.Entry entry = (Map.Entry) item;
                            connection.setHeader((String) entry.getKey(), (String) entry.getValue());
                        }
                    }
                    // The method becomes POST only when there is a payload and the method is POST,
                    // compared case-insensitively. Otherwise the payload is not sent.
                    if (payload != null && command.getHttpMethod().equalsIgnoreCase("POST")) {
                        connection.setMethod(HttpConnection.Method.POST);
                        connection.setPayload(payload.toString());
                    }
                    connection.execute();
                    int statusCode2 = connection.getResponseCode();
                    // Remember the auth cookie from the first response that sets one.
                    if (tvService.pendingText.isEmpty()) {
                        String cookie = connection.getResponseHeader("Set-Cookie");
                        if (cookie != null && cookie.contains(";")) {
                            try {
                                for (String item : cookie.split(";")) {
                                    if (item.contains("auth=")) {
                                        tvService.pendingText = item;
                                        break;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // Only 200 counts as success; any other code, including other 2xx codes, is
                    // posted as an error with the error body.
                    if (statusCode2 == 200) {
                        Util.postSuccess(command.getResponseListener(), connection.getResponseString());
                    } else {
                        String failureReason = connection.getErrorString();
                        ServiceCommandError serviceError = new ServiceCommandError(statusCode2, failureReason);
                        Util.postError(command.getResponseListener(), serviceError);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ServiceCommandError serviceError2 = new ServiceCommandError(statusCode, e.getMessage(), null);
                    Util.postError(command.getResponseListener(), serviceError2);
                }
                break;
            }
            case 2:
                FireReceiverController.showInstallTipsDialog((androidx.fragment.app.q_2) target, (TriggerInstallSource) arg);
                break;
            default: {
                int i = androidx.media3.session.u_2.h;
                androidx.media3.session.o_2 controller = (androidx.media3.session.o_2) target;
                HashMap hashMap = controller.g;
                androidx.media3.session.q_2 listener = (androidx.media3.session.q_2) arg;
                // Removing the entry means each listener's pending future is handled at most once.
                Future future = (PendingResult) hashMap.remove(listener);
                // cancel returns false when the future already finished or was cancelled. Only
                // then is its result fetched so it can be released.
                if (future != null && !future.cancel(false)) {
                    androidx.media3.session.i_2 browserLike;
                    try {
                        browserLike = (androidx.media3.session.i_2) EventBus.getDone(future);
                    } catch (CancellationException | ExecutionException e) {
                        Logger.logFailure("MediaController", "MediaController future failed (so we couldn't release it)", e);
                        // u is cleared on this failure path too, because the return skips the line
                        // below.
                        listener.a.u = null;
                        return;
                    }
                    browserLike.j();
                }
                listener.a.u = null;
                break;
            }
        }
    }
}

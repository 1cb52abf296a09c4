/*
 * Defers one of two actions by selector. Case 1 performs a TV service HTTP command and reports the
 * outcome to the command's response listener, and case 2 shows an install tips dialog on an
 * activity. Case 1 reads and records an auth cookie kept on the service object, so each request
 * shares that state with later ones. Other selectors do nothing.
 */
package app.dispatch;

import com.dalvevan.cast.universal.bean.TriggerInstallSource;
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController;
import com.connectsdk.core.Util;
import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.command.ExtendFromServiceCommand;
import com.connectsdk.service.command.ServiceCommandError;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import app.responses.SonyTvService;

/**
 * Runs one of several actions on a target and one argument, chosen by selector.
 */
public final class NetworkTaskRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object arg;

    public NetworkTaskRunnable(int selector, Object target, Object arg) {
        this.selector = selector;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 1: {
                SonyTvService tvService = (SonyTvService) target;
                ExtendFromServiceCommand command = (ExtendFromServiceCommand) arg;
                // Stays 0, so an IOException is reported with status 0 because no response code
                // was read.
                int statusCode = 0;
                Object payload = command.getPayload();
                try {
                    HttpConnection connection = HttpConnection.newInstance(URI.create(command.getTarget()));
                    // Sends the stored auth cookie, if one was captured, before the command's own
                    // headers are applied.
                    if (!tvService.pendingText.isEmpty()) {
                        connection.setHeader("Cookie", tvService.pendingText);
                    }
                    if (!command.getHeaders().isEmpty()) {
                        for (Object item : command.getHeaders().entrySet()) {
                            Map.Entry entry = (Map.Entry) item;
                            // Header keys and values are cast to String; other types throw
                            // ClassCastException, which is not caught here.
                            connection.setHeader((String) entry.getKey(), (String) entry.getValue());
                        }
                    }
                    // Only a non-null payload with a POST method, in any letter case, switches to
                    // POST and sets a body; otherwise the method is left unchanged.
                    if (payload != null && command.getHttpMethod().equalsIgnoreCase("POST")) {
                        connection.setMethod(HttpConnection.Method.POST);
                        connection.setPayload(payload.toString());
                    }
                    connection.execute();
                    int statusCode2 = connection.getResponseCode();
                    // Remember the auth cookie from the first response that sets one.
                    if (tvService.pendingText.isEmpty()) {
                        String cookie = connection.getResponseHeader("Set-Cookie");
                        // Requires a semicolon: for "auth=abc; Path=/" the split yields
                        // "auth=abc", which is stored, while a bare "auth=abc" header stores
                        // nothing.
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
                    // Only 200 counts as success; any other status, including other 2xx codes,
                    // goes to postError with the error text.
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
                FireReceiverController.showInstallTipsDialog((androidx.fragment.app.FragmentActivity) target, (TriggerInstallSource) arg);
                break;
        }
    }
}

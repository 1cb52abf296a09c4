// Stand-in for Connect SDK (not served): one way of talking to a TV (DLNA, Roku ECP, webOS, Samsung,
// Sony ...). Subclasses do the protocol work; this base runs HTTP commands and reports to the
// device that owns it.
package com.connectsdk.service;

import com.connectsdk.core.Util;
import com.connectsdk.etc.helper.DeviceServiceReachability;
import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.command.ServiceCommand;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

import java.io.IOException;
import java.net.URI;

public class DeviceService implements DeviceServiceReachability.DeviceServiceReachabilityListener, ServiceCommand.ServiceCommandProcessor {
    public enum PairingType { NONE, FIRST_SCREEN, PIN_CODE, MIXED }

    /** How a service reports its connection to the device that owns it. */
    public interface ServiceListener {
        void onConnectionSuccess(DeviceService service);

        void onDisconnect(DeviceService service, Error error);

        void onConnectionFailure(DeviceService service, Error error);

        void onPairingRequired(DeviceService service, PairingType pairingType, Object pairingData);

        void onPairingSuccess(DeviceService service);

        void onPairingFailed(DeviceService service, Error error);
    }

    protected ServiceDescription description;
    protected ServiceConfig config;
    public ServiceListener listener;
    public boolean connected;
    /** Pairing is on for this service (DiscoveryManager sets it at registration). */
    public boolean pairingEnabled;
    public PairingType pairingType = PairingType.NONE;

    public DeviceService(ServiceDescription description, ServiceConfig config) {
        this.description = description;
        this.config = config;
    }

    public ServiceDescription getServiceDescription() {
        return description;
    }

    public ServiceConfig getServiceConfig() {
        return config;
    }

    public String getServiceName() {
        return description.getServiceID();
    }

    /** PIN pairing applies: pairing is on and the service pairs with a PIN. */
    public boolean getPinPairing() {
        return pairingEnabled && pairingType == PairingType.PIN_CODE;
    }

    public void connect() {
        register();
    }

    /** The last connection step; services that pair override it. */
    public void register() {
        notifyConnected();
    }

    public void notifyConnected() {
        connected = true;
        Util.runOnUI(() -> {
            if (listener != null) listener.onConnectionSuccess(this);
        });
    }

    public void disconnect() {
        connected = false;
        Util.runOnUI(() -> {
            if (listener != null) listener.onDisconnect(this, null);
        });
    }

    public boolean isConnected() {
        return connected;
    }

    /** Sends the PIN the TV shows; services that pair with a PIN override it. */
    public void pairWithPin(String pin) {
    }

    @Override
    public void onLoseReachability(DeviceServiceReachability reachability) {
        disconnect();
    }

    /** Runs the command as an HTTP request and hands the body to its listener. */
    @Override
    public void sendCommand(final ServiceCommand<?> command) {
        Util.runInBackground(() -> {
            try {
                HttpConnection connection = HttpConnection.newInstance(URI.create(command.getTarget()));
                if ("POST".equalsIgnoreCase(command.getHttpMethod())) {
                    connection.setMethod(HttpConnection.Method.POST);
                    if (command.getPayload() != null) connection.setPayload(command.getPayload().toString());
                }
                connection.execute();
                int code = connection.getResponseCode();
                if (code == 200) {
                    Util.postSuccess(command.getResponseListener(), connection.getResponseString());
                } else {
                    Util.postError(command.getResponseListener(), ServiceCommandError.getError(code));
                }
            } catch (IOException e) {
                Util.postError(command.getResponseListener(), new ServiceCommandError(0, e.getMessage(), null));
            }
        });
    }
}

/*
 * Controls a Samsung Tizen TV over a secure WebSocket, on top of the DLNA service it extends.
 * connect() builds a URL carrying an encoded client name and any stored pairing token, then opens
 * the socket through the client built in the constructor. The webSocketListener callbacks then
 * drive the session. On open, the socket is kept and a PIN pairing prompt is raised if there is no
 * token. On "ms.channel.connect", the token is saved, the service is marked connected and the
 * installed apps are requested. Those replies fill apps and trigger icon requests whose answers
 * become bitmaps. Key, text and launch commands are JSON messages sent only while webSocket is
 * non-null.
 */
package com.connectsdk.service;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.connectsdk.core.Util;
import com.connectsdk.discovery.DiscoveryFilter;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.etc.helper.DeviceServiceReachability;
import com.connectsdk.service.capability.CapabilityMethods;
import com.connectsdk.service.capability.ChannelControl;
import com.connectsdk.service.capability.KeyValueControl;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.ws.RealWebSocket;

import org.json.JSONArray;
import org.json.JSONObject;

import model.ChannelApp;

import network.CertificateTrustManager;
import network.RequestInterceptor;

import xl.b0_2;
import xl.g0_2;
import xl.l0_2;
import xl.m0_2;
import xl.z_2;

/**
 * Offers key, text input and channel (installed app) control; every outgoing command is a JSON
 * object with a "method" and a "params" object, sent as text on the socket.
 */
public class SamsungTizenService extends DLNAService implements KeyValueControl, TextInputControl, ChannelControl {

    /**
     * Set only by the open callback when pairing is ON, and cleared by the close and failure
     * callbacks; every send method checks it for null first.
     */
    public l0_2 webSocket;
    /**
     * Toggled by the TV's imeStart and imeEnd events, and read by sendKeyValue to hold back
     * KEY_SEARCH while the input method is open.
     */
    public boolean imeActive = false;
    /**
     * Stays null if building it throws, and connect() then returns without opening any socket.
     */
    public z_2 client;

    /**
     * Replaced as a whole by handleInstalledApps each time an app list arrives; getChannel hands
     * out this same list, so callers see later refreshes and icon updates.
     */
    public final ArrayList<ChannelApp> apps = new ArrayList<>();

    /**
     * The listener is not called; the launch goes through launchApp using the app's stored type,
     * so a type of 4 gives a native launch and any other type a deep link.
     */
    @Override
    public void openChannel(ChannelApp channel, ResponseListener<Object> listener) {
        String appId = channel.appId;
        int deviceType = channel.appType;
        launchApp(deviceType, appId);
    }

    /**
     * Builds the WebSocket client once per service; any exception inside is printed, which leaves
     * client null.
     */
    public SamsungTizenService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig);
        try {
            z_2.a_2 b = new z_2.a_2();

            // Each helper is created in its own try, so a failure in one still lets the others be
            // added to the builder.
            CertificateTrustManager certificateTrustManager = null;
            try {
                certificateTrustManager = new CertificateTrustManager();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (certificateTrustManager != null) {
                SSLSocketFactory socketFactory = null;
                try {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, new X509TrustManager[]{certificateTrustManager}, new SecureRandom());
                    socketFactory = context.getSocketFactory();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                b.b(socketFactory, certificateTrustManager);
            }

            RequestInterceptor requestInterceptor = null;
            try {
                requestInterceptor = new RequestInterceptor();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (requestInterceptor != null) {
                b.a(requestInterceptor);
            }

            // The client is built only after the trust settings and the request interceptor are on
            // the builder, so both apply to every request it makes.
            client = new z_2(b);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DiscoveryFilter discoveryFilter() {
        return new DiscoveryFilter("TIZEN", "urn:schemas-upnp-org:device:MediaRenderer:1", new filter.TizenDeviceFilter());
    }

    @Override
    public void onLoseReachability(DeviceServiceReachability reachability) {
        if (connected) disconnect();
        else mServiceReachability.stop();
    }

    /**
     * Services that are not connectable fall back to the DLNA connect of the superclass.
     */
    @Override
    public void connect() {
        if (!connectable) {
            super.connect();
            return;
        }

        // prepare data
        Object r = storage.AppParams.get("PARAMS_APP_NAME");
        String params = "";

        try {
            // For app name "Remote", brand "samsung" and model "SM-X", the name is "Remote samsung
            // SM-X"; a missing or non-String app name just drops the first word. The text is
            // Base64-encoded with NO_WRAP, so it has no line breaks, then URL-encoded so
            // characters such as '+', '/' and '=' survive in the query string.
            params += (r instanceof String) ? ((String) r + " ") : "";
            params += Build.BRAND + " ";
            params += Build.MODEL;

            params = URLEncoder.encode(Base64.encodeToString(params.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String token = "";
        // get token from storage
        try {
            // The token is keyed by the device MAC and UUID; if none is stored, the URL carries no
            // token parameter and the TV has to accept the client again.
            token = storage.TokenStore.getToken(serviceDescription.getDeviceMAC(), serviceDescription.getUUID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String url = "wss://" + serviceDescription.getIpAddress() + ":8002/api/v2/channels/samsung.remote.control?name=" + params;
            if (token != null && !token.isEmpty()) {
                url += "&token=" + token;
            }

            if (client != null) {
                b0_2.a_2 requestBuilder = new b0_2.a_2();
                requestBuilder.f(url);
                // This only opens the socket; connected becomes true later, when the TV sends
                // "ms.channel.connect" to the listener.
                client.b(requestBuilder.b(), webSocketListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disconnect() {
        // The flag is cleared before closing, so isConnected() is false at once. With no socket the
        // listener is notified here, otherwise by the close callback. 1000 is the WebSocket
        // normal-closure code.
        connected = false;
        if (webSocket != null) {
            webSocket.close(1000, "from disconnect");
            return;
        }
        Util.runOnUI(new Runnable() {
            @Override
            public void run() {
                if (SamsungTizenService.super.listener != null) {
                    SamsungTizenService.super.listener.onDisconnect(SamsungTizenService.this, null);
                }
            }
        });
    }

    /**
     * Both are needed: the socket exists from the open callback on, but connected is set only once
     * the TV accepts the channel.
     */
    @Override
    public boolean isConnected() {
        return webSocket != null && connected;
    }


    /**
     * Null input sends nothing. Empty input sends an empty Cmd; other text is UTF-8 bytes in
     * Base64 with the DEFAULT flags, unlike the NO_WRAP used in connect().
     */
    @Override
    public void sendText(String input) {
        if (input != null) {
            try {
                JSONObject data = new JSONObject();
                if (input.isEmpty()) {
                    data.put("Cmd", "");
                } else {
                    data.put("Cmd", Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
                }
                data.put("DataOfCmd", "base64");
                data.put("TypeOfRemote", "SendInputString");

                JSONObject cmd = new JSONObject();
                cmd.put("method", "ms.remote.control");
                cmd.put("params", data);

                if (webSocket != null) {
                    webSocket.send(cmd.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendEnter() {

    }

    @Override
    public void sendDelete() {

    }

    @Override
    public ServiceSubscription<TextInputStatusListener> subscribeTextInputStatus(TextInputStatusListener listener) {
        return null;
    }

    @Override
    public CapabilityPriorityLevel getTextInputControlCapabilityLevel() {
        return CapabilityPriorityLevel.HIGH;
    }


    @Override
    public CapabilityPriorityLevel getKeyValueControlCapabilityLevel() {
        return CapabilityPriorityLevel.HIGH;
    }


    @Override
    public CapabilityPriorityLevel getChannelControlCapabilityLevel() {
        return CapabilityPriorityLevel.HIGH;
    }

    /**
     * Only the three control interfaces this class implements report a level; every other
     * capability class gets NOT_SUPPORTED.
     */
    @SuppressWarnings({"rawtypes"})
    @Override
    public CapabilityPriorityLevel getPriorityLevel(Class<? extends CapabilityMethods> clazz) {
        if  (clazz.equals(TextInputControl.class)) return getTextInputControlCapabilityLevel();
        if  (clazz.equals(KeyValueControl.class)) return getKeyValueControlCapabilityLevel();
        if  (clazz.equals(ChannelControl.class)) return getChannelControlCapabilityLevel();
        return CapabilityPriorityLevel.NOT_SUPPORTED;
    }


    @Override
    public void sendKeyValue(String key, ResponseListener<Object> listener) {
        // the search key is not sent while the TV's input method is open
        if ("KEY_SEARCH".equals(key)) {
            if (!imeActive)
                sendRemoteKey(key);
        } else {
            sendRemoteKey(key);
        }
    }

    /**
     * Null or empty keys are ignored; otherwise the key name goes to the TV as a single "Click" of
     * that key.
     */
    public void sendRemoteKey(String key) {
        try {
            if (key != null && !key.isEmpty()) {
                JSONObject data = new JSONObject();
                data.put("Cmd", "Click");
                data.put("DataOfCmd", key);
                data.put("TypeOfRemote", "SendRemoteKey");

                JSONObject cmd = new JSONObject();
                cmd.put("method", "ms.remote.control");
                cmd.put("params", data);

                if (webSocket != null) {
                    webSocket.send(cmd.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public KeyValueControl getKeyValueControl() {
        return this;
    }

    @Override
    public TextInputControl getTextInputControl() {
        return this;
    }

    @Override
    public ChannelControl getChannelControl() {
        return this;
    }

    /**
     * The TV's answer comes back as an "ed.installedApp.get" event, which the listener passes to
     * handleInstalledApps.
     */
    @Override
    public void requestChannel() {
        try {
            JSONObject cmd = new JSONObject();
            cmd.put("data", "");
            cmd.put("event", "ed.installedApp.get");
            cmd.put("to", "host");

            JSONObject body = new JSONObject();
            body.put("method", "ms.channel.emit");
            body.put("params", cmd);

            if (webSocket != null) {
                webSocket.send(body.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<ChannelApp> getChannel() {
        return apps;
    }

    /**
     * Nothing is sent for a null or empty appId or a negative type. Type 4 maps to NATIVE_LAUNCH
     * and every other non-negative type to DEEP_LINK.
     */
    public void launchApp(int typeApp, String appId) {
        if (appId != null && !appId.isEmpty() && typeApp >= 0) try {
            String actionType = (typeApp == 4) ? "NATIVE_LAUNCH" : "DEEP_LINK";

            JSONObject cmd = new JSONObject();
            cmd.put("appId", appId);
            cmd.put("action_type", actionType);

            JSONObject params = new JSONObject();
            params.put("data", cmd);
            params.put("event", "ed.apps.launch");
            params.put("to", "host");

            JSONObject body = new JSONObject();
            body.put("method", "ms.channel.emit");
            body.put("params", params);

            if (webSocket != null) {
                webSocket.send(body.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openEManual() {
        // Type 2 is not 4, so this app id is opened with action_type DEEP_LINK.
        launchApp( 2,"20192100004");
    }

    /**
     * Receives the socket's life-cycle and messages; all listener notifications are posted to the
     * UI thread through Util.runOnUI.
     */
    public final m0_2 webSocketListener = new m0_2() {
        @Override
        public void d(@NonNull RealWebSocket webSocket, @NonNull g0_2 response) {
            if (DiscoveryManager.getInstance().getPairingLevel() == DiscoveryManager.PairingLevel.ON) {
                // The socket is kept only when pairing is ON. Otherwise it is closed and webSocket
                // stays null, so every send is dropped and isConnected() stays false.
                SamsungTizenService.this.webSocket = webSocket;
                String token = "";
                try {
                    token = storage.TokenStore.getToken(serviceDescription.getDeviceMAC(), SamsungTizenService.this.serviceDescription.getUUID());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // no stored token yet: the TV has to accept the connection first
                if (token == null || token.isEmpty()) {
                    Util.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onPairingRequired(SamsungTizenService.this, DeviceService.PairingType.PIN_CODE, null);
                            }
                        }
                    });
                }
            } else {
                webSocket.close(1000, "pairing off");
            }
        }

        // Text messages are parsed as JSON and dispatched on their "event" field; empty text,
        // messages without an event and unknown events are ignored, and parse errors are printed.
        @Override
        public void c(@NonNull l0_2 webSocket, @NonNull String text) {
            if (!text.isEmpty()) {
                try {
                    JSONObject cmd = new JSONObject(text);
                    String method = cmd.optString("event", "");
                    if (!method.isEmpty()) {
                        switch (method) {
                            // A token in the data replaces the stored one. connected is set before
                            // reportConnected so isConnected() is already true for listeners, and
                            // the app list is requested last, once the channel is open.
                            case "ms.channel.connect":
                                {
                                    JSONObject data = cmd.optJSONObject("data");
                                    if (data != null) {
                                        String token = data.optString("token", "");
                                        if (!token.isEmpty()) {
                                            storage.TokenStore.saveToken(serviceDescription.getDeviceMAC(), serviceDescription.getUUID(), token);
                                        }
                                    }
                                    connected = true;
                                    reportConnected(true);
                                    requestChannel();
                                }
                                break;
                            case "ms.channel.unauthorized":
                            case "ms.channel.timeOut":
                                // Both refusal and timeout take the same path, on the UI thread.
                                Util.runOnUI(new UnauthorizedRunnable(SamsungTizenService.this));
                                break;
                            case "ed.installedApp.get":
                                handleInstalledApps(cmd);
                                break;
                            case "ed.apps.icon":
                                handleAppIcon(cmd);
                                break;
                            // These two events only flip imeActive; nothing is sent back to the
                            // TV.
                            case "ms.remote.imeStart":
                                imeActive = true;
                                break;
                            case "ms.remote.imeEnd":
                                imeActive = false;
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs when the socket closes, including closes started by disconnect(); it clears the
        // shared state before notifying, so the listener sees isConnected() false.
        @Override
        public void a(@NonNull l0_2 webSocket, int code, @NonNull String reason) {
            SamsungTizenService.this.webSocket = null;
            SamsungTizenService.this.connected = false;
            Util.runOnUI(new Runnable() {
                @Override
                public void run() {
                    if (SamsungTizenService.super.listener != null) {
                        SamsungTizenService.super.listener.onDisconnect(SamsungTizenService.this, null);
                    }
                }
            });
        }

        // Same clean-up as the close callback, but the listener gets an Error built from the
        // throwable's cause and message.
        @Override
        public void b(@NonNull l0_2 webSocket, @NonNull Throwable t, @Nullable g0_2 response) {
            SamsungTizenService.this.webSocket = null;
            SamsungTizenService.this.connected = false;
            Util.runOnUI(new Runnable() {
                @Override
                public void run() {
                    if (SamsungTizenService.super.listener != null) {
                        SamsungTizenService.super.listener.onDisconnect(SamsungTizenService.this, new Error(t.getCause() + ": " + t.getMessage()));
                    }
                }
            });
        }

    };

    /**
     * Expects the list under data.data. The old list is cleared only when that array exists, so a
     * reply without it keeps the previous apps. Non-object entries are skipped and missing fields
     * become "" or 0; for example {"appId":"a","name":"N","icon":"/i","app_type":4} gives an app
     * of type 4 that openChannel launches natively.
     */
    public void handleInstalledApps(JSONObject json) {
        try {
            JSONObject resp = json.optJSONObject("data");
            if (resp != null) {
                JSONArray apps = resp.optJSONArray("data");
                if (apps != null) {
                    this.apps.clear();
                    for (int i = 0; i < apps.length(); i++) {
                        Object json1 = apps.get(i);
                        if (json1 instanceof JSONObject) {
                            ChannelApp app = new ChannelApp(serviceConfig.getServiceUUID(), ((JSONObject) json1).optString("appId"), ((JSONObject) json1).optString("name"), "");
                            app.iconPath = ((JSONObject) json1).optString("icon");
                            app.appType = ((JSONObject) json1).optInt("app_type");
                            this.apps.add(app);
                        }
                    }

                    // Icons are asked for only after the whole list is built, because
                    // handleAppIcon finds apps by searching this list.
                    requestAppIcons();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one icon request per app, keyed by its iconPath; replies come back one by one as
     * "ed.apps.icon" events.
     */
    public void requestAppIcons() {
        try {
            for (ChannelApp app : apps) {
                JSONObject data = new JSONObject();
                data.put("iconPath", app.iconPath);

                JSONObject cmd = new JSONObject();
                cmd.put("data", data);
                cmd.put("event", "ed.apps.icon");
                cmd.put("to", "host");
                JSONObject body = new JSONObject();
                body.put("method", "ms.channel.emit");
                body.put("params", cmd);

                if (webSocket != null) {
                    webSocket.send(body.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is matched to the first app whose iconPath equals the returned path, so when two
     * apps share a path only the first gets the image. An empty decoded payload leaves the icon
     * unchanged, and the search stops after the first match.
     */
    public void handleAppIcon(JSONObject json) {
        try {
            JSONObject resp = json.optJSONObject("data");
            if (resp != null) {
                String id = resp.optString("iconPath");
                String base64 = resp.optString("imageBase64");
                for (ChannelApp app : apps) {
                    if (id.equals(app.iconPath)) {
                        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                        if (bytes != null && bytes.length > 0) {
                            app.setIcon(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

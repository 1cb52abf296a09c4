/*
 * Controls a TV over a secure WebSocket. connect builds the channel URL from an encoded device
 * name and any cached token, and the socket listener turns channel events into pairing callbacks,
 * token storage, the installed-app list and IME state. Key presses, text, and app-list or icon
 * requests go out as JSON messages on that socket and are dropped when no socket is stored. App
 * launches instead go through sendCommand, which runs an HTTP request in the background and posts
 * the result to the command's listener. Socket callbacks write the socket, connected and imeActive
 * fields, which the send and status methods read.
 */
package app.responses;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.connectsdk.core.Util;
import com.connectsdk.discovery.DiscoveryFilter;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.etc.helper.DeviceServiceReachability;
import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.capability.ChannelControl;
import com.connectsdk.service.capability.KeyValueControl;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ExtendFromServiceCommand;
import com.connectsdk.service.command.ServiceCommand;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

import device.connect.TokenCache2;
import device.connect.ValueCache;
import app.dispatch.BackgroundWorkTask;
import app.dispatch.DeviceDbTask;
import model.AppEntry;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The WebSocket path runs only when the inherited pairingEnabled is true; otherwise connect, and
 * every command that is not an ExtendFromServiceCommand, falls through to the base class.
 */
public class SamsungTvService extends SonyServiceBase implements KeyValueControl, TextInputControl, ChannelControl {

    /**
     * Built in the constructor; it stays null if building fails, and connect then opens no socket.
     */
    public OkHttpClient client;
    /**
     * Set only once the socket opens with pairing level ON, and cleared on failure or close; every
     * send checks it for null first.
     */
    public WebSocket socket;
    /**
     * OkHttp calls these methods on its own threads, so listener notifications are handed to the
     * UI thread through Util.runOnUI.
     */
    public final WebSocketListener socketListener = new WebSocketListener() {

        @Override
        public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
            super.onOpen(webSocket, response);
            // When the discovery pairing level is not ON, the open socket is never stored, so
            // sends stay no-ops and isConnected stays false.
            if (DiscoveryManager.getInstance().getPairingLevel() != DiscoveryManager.PairingLevel.ON) {
                return;
            }

            socket = webSocket;

            String token;
            try {
                // A token saved by an earlier ms.channel.connect for this device UUID decides the
                // branch: no token means pairing is required, and a failed lookup counts as no
                // token.
                token = TokenCache2.getCacheToken(description.getUUID());

            } catch (Exception e) {
                token = "";
                e.printStackTrace();
            }
            if (token == null || token.isEmpty()) {
                Util.runOnUI(new PairingRequiredRunnable2(SamsungTvService.this));

            } else {
                Util.runOnUI(new BackgroundWorkTask(SamsungTvService.this, 2));
                Util.runOnUI(new DeviceDbTask(SamsungTvService.this, 3));
            }
        }

        @Override
        public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
            super.onMessage(webSocket, text);
            // Empty frames and messages without an event name are ignored; parse failures are
            // printed and dropped.
            if (text.isEmpty()) {
                return;
            }

            try {
                JSONObject message = new JSONObject(text);
                String event = message.optString("event", "");
                if (event.isEmpty()) {
                    return;
                }

                switch (event) {
                    case "ms.channel.connect":
                        Util.runOnUI(new BackgroundWorkTask(SamsungTvService.this, 2));

                        JSONObject data = message.optJSONObject("data");
                        if (data != null) {
                            // A token in the connect reply is cached under the device UUID, so the
                            // next connect appends it to the URL and onOpen takes the token branch
                            // instead of asking for pairing.
                            String token = data.optString("token", "");
                            if (!token.isEmpty()) {
                                TokenCache2.saveToken(description.getUUID(), token);
                            }
                        }

                        // The service is marked connected before the installed-app list is
                        // requested; that reply arrives later as ed.installedApp.get.
                        connected = true;
                        SamsungTvService.this.notifyConnected();
                        requestChannel();
                        break;

                    case "ms.channel.unauthorized":
                        Util.runOnUI(new PairingUnauthorizedRunnable(SamsungTvService.this));
                        Util.runOnUI(new BackgroundWorkTask(SamsungTvService.this, 2));
                        break;

                    case "ms.channel.timeOut":
                        Util.runOnUI(new PairingTimeoutRunnable(SamsungTvService.this));
                        Util.runOnUI(new BackgroundWorkTask(SamsungTvService.this, 2));
                        break;

                    case "ed.installedApp.get":
                        handleInstalledApps(message);
                        break;

                    case "ed.apps.icon":
                        handleAppIcon(message);
                        break;

                    case "ms.remote.imeStart":
                        // imeActive records whether the TV's text input is open; sendKeyValue
                        // reads it to hold back KEY_SEARCH.
                        imeActive = true;
                        break;

                    case "ms.remote.imeEnd":
                        imeActive = false;
                        break;

                    default: break;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable cause, @Nullable Response response) {
            super.onFailure(webSocket, cause, response);
            // Failure and close both clear the socket and the connected flag, so isConnected
            // becomes false and later sends are dropped before the listener is told.
            socket = null;
            connected = false;
            Util.runOnUI(new Runnable() {
                @Override
                public void run() {

                    if (listener != null) {
                        Throwable error = cause;
                        // The error text joins the cause's own cause and its message; for example,
                        // "null: timeout" when there is no nested cause.
                        listener.onDisconnect(SamsungTvService.this, new Error(error.getCause() + ": " + error.getMessage()));
                    }
                }
            });
        }

        @Override
        public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
            super.onClosed(webSocket, code, reason);
            socket = null;
            connected = false;
            Util.runOnUI(new Runnable() {
                @Override
                public void run() {

                    if (listener != null) {
                        listener.onDisconnect(SamsungTvService.this, null);
                    }
                }
            });
        }
    };

    public PairingCountDownTimer pairingTimer;
    public boolean imeActive = false;
    /**
     * Filled by handleInstalledApps and returned by getChannel as the same list object, not a
     * copy.
     */
    public final ArrayList<AppEntry> channelList = new ArrayList<>();


    public SamsungTvService(ServiceDescription description, ServiceConfig config) {
        super(description, config);

        // The client accepts any server certificate and any hostname. A failure at any step is
        // printed; a failure outside the inner try blocks leaves client null, which connect
        // checks.
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            X509TrustManager trustManager = null;
            try {
                trustManager = new TrustAllManager();

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (trustManager != null) {
                SSLSocketFactory socketFactory = null;
                try {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, new X509TrustManager[]{trustManager}, new SecureRandom());
                    socketFactory = context.getSocketFactory();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                builder.sslSocketFactory(socketFactory, trustManager);
            }

            HostnameVerifier verifier = null;
            try {
                verifier = new AcceptAllHostnameVerifier();

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (verifier != null) {
                builder.hostnameVerifier(verifier);
            }

            client = new OkHttpClient(builder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DiscoveryFilter discoveryFilter() {
        // Discovery matches devices that report the media renderer type, with TizenRendererFilter
        // passed as the extra filter.
        return new DiscoveryFilter("TIZEN", "urn:schemas-upnp-org:device:MediaRenderer:1", new TizenRendererFilter());
    }


    /**
     * Sends one key as a Click message; for example, KEY_HOME gives params {Cmd: Click, DataOfCmd:
     * KEY_HOME, TypeOfRemote: SendRemoteKey}. A null or empty key, or a missing socket, sends
     * nothing.
     */
    public final void sendKey(String key) {
        if (key == null || key.isEmpty()) {
            return;
        }

        try {
            JSONObject params = new JSONObject();
            params.put("Cmd", "Click");
            params.put("DataOfCmd", key);
            params.put("TypeOfRemote", "SendRemoteKey");

            JSONObject message = new JSONObject();
            message.put("method", "ms.remote.control");
            message.put("params", params);

            if (socket != null) {
                socket.send(message.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first app whose icon path equals the reply's iconPath and decodes its base64 image
     * into a bitmap. An empty image leaves the icon unchanged, and invalid base64 throws and is
     * printed.
     */
    public final void handleAppIcon(JSONObject response) {
        try {
            JSONObject data = response.optJSONObject("data");
            if (data == null) {
                return;
            }

            String iconPath = data.optString("iconPath");
            String imageBase64 = data.optString("imageBase64");

            for (AppEntry app : channelList) {
                if (iconPath.equals(app.getIconPath())) {
                    byte[] decoded = Base64.decode(imageBase64, Base64.DEFAULT);
                    if (decoded != null && decoded.length > 0) {
                        app.setIcon(BitmapFactory.decodeByteArray(decoded, 0, decoded.length));
                    }
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the app list under data.data. The old list is cleared first, so each reply replaces
     * it rather than adding to it; each JSON object becomes an AppEntry with the service UUID,
     * appId and name, and non-object entries are skipped.
     */
    public final void handleInstalledApps(JSONObject response) {
        try {
            JSONObject data = response.optJSONObject("data");
            if (data == null) {
                return;
            }

            JSONArray apps = data.optJSONArray("data");
            if (apps == null) {
                return;
            }

            channelList.clear();
            for (int i = 0; i < apps.length(); i++) {
                Object obj = apps.get(i);

                if (obj instanceof JSONObject) {
                    AppEntry app = new AppEntry(
                            config.getServiceUUID(),
                            ((JSONObject) obj).optString("appId"),
                            ((JSONObject) obj).optString("name"),
                            ""
                    );

                    app.setIconPath(((JSONObject) obj).optString("icon"));
                    // read but not used
                    ((JSONObject) obj).optInt("app_type");

                    channelList.add(app);
                }
            }

            // Icons are requested only after the whole list is built, so each ed.apps.icon reply
            // can find its app by iconPath.
            sendAppIcons();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits one ed.apps.icon request per app; with no socket, nothing is sent for any of them.
     */
    public final void sendAppIcons() {
        try {
            for (AppEntry app : channelList) {
                JSONObject data = new JSONObject();
                data.put("iconPath", app.getIconPath());

                JSONObject params = new JSONObject();
                params.put("data", data);
                params.put("event", "ed.apps.icon");
                params.put("to", "host");

                JSONObject message = new JSONObject();
                message.put("method", "ms.channel.emit");
                message.put("params", params);

                if (socket != null) {
                    socket.send(message.toString());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches over HTTP POST on port 8001 rather than the socket, and the reply passes through
     * AppLaunchListener, so only a body of "true" reports success. A null or empty id returns
     * without calling the listener.
     */
    public final void launchApp(String appId, ResponseListener<Object> listener) {
        if (appId == null || appId.isEmpty()) {
            return;
        }

        AppLaunchListener appLauncherListener = new AppLaunchListener(listener);
        String uri = "http://" + description.getIpAddress() + ":8001/api/v2/applications/" + appId;

        // ExtendFromServiceCommand is the type that sendCommand runs itself instead of passing to
        // the base class.
        ServiceCommand<ResponseListener<Object>> command = new ExtendFromServiceCommand<>(this, uri, null, appLauncherListener);
        command.setHttpMethod("POST");
        command.send();
    }


    @Override
    public final ServiceSubscription<TextInputStatusListener> subscribeTextInputStatus(final TextInputStatusListener listener) {
        // No text-input subscription is offered; callers get null.
        return null;
    }

    @Override
    public final TextInputControl getTextInputControl() {
        return this;
    }

    @Override
    public final CapabilityPriorityLevel getTextInputControlCapabilityLevel() {
        return CapabilityPriorityLevel.HIGH;
    }

    @Override
    public final void sendText(String text) {
        if (text == null) {
            return;
        }

        try {
            JSONObject params = new JSONObject();
            // Text is sent as base64 of its UTF-8 bytes; for example, "hi" becomes "aGk=" plus the
            // trailing newline that Base64.DEFAULT adds, and empty text sends an empty Cmd.
            params.put("Cmd", text.isEmpty() ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
            params.put("DataOfCmd", "base64");
            params.put("TypeOfRemote", "SendInputString");

            JSONObject message = new JSONObject();
            message.put("method", "ms.remote.control");
            message.put("params", params);

            if (socket != null) {
                socket.send(message.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Media-related capability levels report VERY_HIGH, above the HIGH used for key, text and
     * channel control.
     */
    @Override
    public final CapabilityPriorityLevel getVolumeControlCapabilityLevel() {
        return CapabilityPriorityLevel.VERY_HIGH;
    }


    @Override
    public final KeyValueControl getKeyValueControl() {
        return this;
    }

    @Override
    public final CapabilityPriorityLevel getKeyValueControlCapabilityLevel() {
        return CapabilityPriorityLevel.HIGH;
    }

    @Override
    public final void sendKeyValue(String keyValue, ResponseListener<Object> listener) {
        // KEY_SEARCH goes out only while no IME session is open; the listener is never called for
        // any key.
        if ("KEY_SEARCH".equals(keyValue)) {
            if (!imeActive) {
                sendKey(keyValue);
            }
            return;
        }

        sendKey(keyValue);
    }


    /**
     * Delete and Enter send nothing here; text goes only through sendText.
     */
    @Override
    public final void sendDelete() {

    }

    @Override
    public final void sendEnter() {

    }


    @Override
    public final CapabilityPriorityLevel getMediaPlayerCapabilityLevel() {
        return CapabilityPriorityLevel.VERY_HIGH;
    }

    @Override
    public final CapabilityPriorityLevel getMediaControlCapabilityLevel() {
        return CapabilityPriorityLevel.VERY_HIGH;
    }

    @Override
    public final CapabilityPriorityLevel getPlaylistControlCapabilityLevel() {
        return CapabilityPriorityLevel.VERY_HIGH;
    }


    @Override
    public final void connect() {
        if (!pairingEnabled) {
            super.connect();
            return;
        }

        String name;

        Object appName = ValueCache.get("PARAMS_APP_NAME");
        // The device name is the cached app name (if any) plus brand and model, for example "MyApp
        // Brand Model". It is then base64-encoded without wrapping and URL-encoded, because base64
        // output can contain +, / and =.
        String deviceName = new StringBuilder((appName instanceof String) ? appName + " " : "")
                .append(Build.BRAND).append(" ").append(Build.MODEL)
                .toString();

        try {
            name = URLEncoder.encode(Base64.encodeToString(deviceName.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "UTF-8");

        } catch (Exception e) {
            // If encoding fails, the raw name goes into the URL as it is.
            name = deviceName;
            e.printStackTrace();
        }


        String token;
        try {
            token = TokenCache2.getCacheToken(description.getUUID());

        } catch (Exception e) {
            token = "";
            e.printStackTrace();
        }

        try {
            // A cached token is appended so that a device paired before skips pairing; without
            // one, onOpen raises pairing-required.
            String baseUri = "wss://" + description.getIpAddress() + ":8002/api/v2/channels/samsung.remote.control?name=" + name;
            if (token != null && !token.isEmpty()) {
                baseUri += "&token=" + token;
            }

            if (client != null) {
                Request.Builder builder = new Request.Builder();
                builder.url(baseUri);
                // The socket opens asynchronously and reports back through socketListener, so
                // connect returns before connected is set.
                client.newWebSocket(builder.build(), socketListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void disconnect() {
        // With a stored socket, the listener learns of the disconnect from onClosed after the
        // close handshake; without one, it is told directly on the UI thread.
        connected = false;

        if (socket != null) {
            socket.close(1000, "from disconnect");
            return;
        }

        Util.runOnUI(new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    listener.onDisconnect(SamsungTvService.this, null);
                }
            }
        });
    }

    @Override
    public final void onLoseReachability(DeviceServiceReachability reachability) {
        if (connected) {
            disconnect();
        } else {
            // nothing to disconnect when not connected
        }
    }

    @Override
    public final boolean isConnected() {
        // Needs both a stored socket and a received ms.channel.connect; a socket that is open but
        // not yet paired reports false.
        return socket != null && connected;
    }

    @Override
    public final void sendCommand(ServiceCommand<?> command) {
        if (command == null) {
            return;
        }

        if (!(command instanceof ExtendFromServiceCommand)) {
            super.sendCommand(command);
            return;
        }

        ExtendFromServiceCommand<?> extendedCommand = (ExtendFromServiceCommand<?>) command;

        // Runs off the calling thread because the HTTP request blocks; results are posted back
        // through Util.
        Util.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ServiceCommand<?> serviceCommand = extendedCommand;

                String method = serviceCommand.getHttpMethod();
                String targetURL = serviceCommand.getTarget();
                if (targetURL == null) {
                    SonyRendererFilter.postCommandError(0,
                            "Cannot process the command, \"targetURL\" is missed", null, serviceCommand.getResponseListener());
                    return;
                }

                try {
                    HttpConnection connection = HttpConnection.newInstance(URI.create(targetURL));
                    // Any method other than POST falls back to GET.
                    if ("POST".equals(method)) {
                        connection.setMethod(HttpConnection.Method.POST);
                    } else {
                        connection.setMethod(HttpConnection.Method.GET);
                    }
                    connection.execute();

                    int responseCode = connection.getResponseCode();
                    // Only status 200 counts as success and passes the body string; for example,
                    // 404 becomes ServiceCommandError.getError(404).
                    if (responseCode == 200) {
                        Util.postSuccess(serviceCommand.getResponseListener(), connection.getResponseString());
                    } else {
                        Util.postError(serviceCommand.getResponseListener(), ServiceCommandError.getError(responseCode));
                    }

                } catch (IOException e) {
                    // An I/O failure becomes an error with code 0 and the exception message.
                    ServiceCommandError error = new ServiceCommandError(0, e.getMessage(), null);
                    Util.postError(serviceCommand.getResponseListener(), error);
                }
            }
        });
    }


    @Override
    public final ChannelControl getChannelControl() {
        return this;
    }

    @Override
    public final CapabilityPriorityLevel getChannelControlCapabilityLevel() {
        return CapabilityPriorityLevel.HIGH;
    }

    @Override
    public final void openChannel(AppEntry mAppInfo, ResponseListener<Object> listener) {
        // Opening a channel means launching its app by id; a null mAppInfo throws here.
        launchApp(mAppInfo.getAppId(), listener);
    }

    @Override
    public final List<AppEntry> getChannel() {
        return this.channelList;
    }

    @Override
    public final void openEManual() {
        // Launches a fixed app id with no listener, so no result is reported to anyone.
        launchApp("20192100004", null);
    }

    @Override
    public final void requestChannel() {
        // Asks the TV for its installed apps; the reply reaches handleInstalledApps, which then
        // requests the icons.
        try {
            JSONObject params = new JSONObject();
            params.put("data", "");
            params.put("event", "ed.installedApp.get");
            params.put("to", "host");

            JSONObject message = new JSONObject();
            message.put("method", "ms.channel.emit");
            message.put("params", params);

            if (socket != null) {
                socket.send(message.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services on the device: a session with one Chromecast. Starting it opens the CastChannel to the
// device and launches the receiver app (LAUNCH -> RECEIVER_STATUS with the app's session id);
// the device's volume and mute follow its RECEIVER_STATUS messages. Media goes through
// getRemoteMediaClient().
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class CastSession {
    private static final long LAUNCH_TIMEOUT_MS = 10_000;

    private final CastDevice device;
    private final String applicationId;
    private final CastChannel channel;
    private volatile RemoteMediaClient remoteMediaClient;
    private volatile String sessionId;
    private volatile double volume;
    private volatile boolean mute;

    CastSession(CastDevice device, String applicationId) {
        this.device = device;
        this.applicationId = applicationId;
        this.channel = new CastChannel(device);
    }

    /** Connects and launches the receiver app; blocks (SessionManager's worker thread). */
    void start() throws IOException, InterruptedException {
        channel.setListener(CastChannel.NS_RECEIVER, this::onReceiverStatus);
        channel.open();
        channel.send(CastChannel.NS_CONNECTION, "CONNECT", new JSONObject(), null);
        JSONObject reply = channel.request(CastChannel.NS_RECEIVER, "LAUNCH", fields("appId", applicationId), LAUNCH_TIMEOUT_MS);
        if (reply == null || sessionId == null) {
            channel.close();
            throw new IOException("the receiver app did not start: " + reply);
        }
        remoteMediaClient = new RemoteMediaClient(channel);
    }

    /** Runs [action] when the device closes the channel (or it is closed here). */
    void setOnClosed(Runnable action) {
        channel.setOnClosed(action);
    }

    /** Leaves the device, first stopping the receiver app when [stopCasting]. */
    void end(boolean stopCasting) {
        if (stopCasting && sessionId != null) {
            channel.send(CastChannel.NS_RECEIVER, "STOP", fields("sessionId", sessionId), null);
        }
        channel.send(CastChannel.NS_CONNECTION, "CLOSE", new JSONObject(), null);
        channel.close();
        RemoteMediaClient client = remoteMediaClient;
        if (client != null) client.release();
    }

    private void onReceiverStatus(JSONObject message) {
        JSONObject status = message.optJSONObject("status");
        if (!"RECEIVER_STATUS".equals(message.optString("type")) || status == null) return;
        JSONObject level = status.optJSONObject("volume");
        if (level != null) {
            volume = level.optDouble("level", volume);
            mute = level.optBoolean("muted", mute);
        }
        JSONArray applications = status.optJSONArray("applications");
        for (int i = 0; applications != null && i < applications.length(); i++) {
            JSONObject application = applications.optJSONObject(i);
            if (application != null && applicationId.equals(application.optString("appId"))) {
                sessionId = application.optString("sessionId", null);
            }
        }
    }

    /** Null until the receiver app runs. */
    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    /** The receiver app's session id; null until it runs. */
    public String getSessionId() {
        return sessionId;
    }

    public CastDevice getCastDevice() {
        return device;
    }

    /** The device volume, 0.0 to 1.0, as it last reported it. */
    public double getVolume() {
        return volume;
    }

    public boolean isMute() {
        return mute;
    }

    /** Sets the device volume (0.0 to 1.0); getVolume follows once the device reports it. */
    public void setVolume(double volume) {
        try {
            channel.send(CastChannel.NS_RECEIVER, "SET_VOLUME", new JSONObject().put("volume", new JSONObject().put("level", volume)), null);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject fields(String name, String value) {
        try {
            return new JSONObject().put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return "CastSession{" + device + ", " + sessionId + "}";
    }
}

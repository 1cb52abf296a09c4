// Stand-in for Google Cast (play-services-cast), which needs Google Play services on the device:
// a Chromecast as discovery found it (id, name, model, the address and port of its cast channel).
// It travels in a MediaRouter route's extras, as the real one does.
package com.google.android.gms.cast;

import android.os.Bundle;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class CastDevice {
    private static final String EXTRA_CAST_DEVICE = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    private final String deviceId;
    private final String friendlyName;
    private final String modelName;
    private final String host;
    private final int servicePort;

    public CastDevice(String deviceId, String friendlyName, String modelName, String host, int servicePort) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.host = host;
        this.servicePort = servicePort;
    }

    /** The device a route's extras hold, or null. */
    public static CastDevice getFromBundle(Bundle extras) {
        Bundle fields = extras == null ? null : extras.getBundle(EXTRA_CAST_DEVICE);
        if (fields == null) return null;
        return new CastDevice(fields.getString("id"), fields.getString("name"), fields.getString("model"),
                fields.getString("host"), fields.getInt("port"));
    }

    public void putInBundle(Bundle extras) {
        Bundle fields = new Bundle();
        fields.putString("id", deviceId);
        fields.putString("name", friendlyName);
        fields.putString("model", modelName);
        fields.putString("host", host);
        fields.putInt("port", servicePort);
        extras.putBundle(EXTRA_CAST_DEVICE, fields);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    /** The address of the cast channel (the host is an address literal, so no lookup is made). */
    public InetAddress getInetAddress() {
        try {
            return InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            return null;
        }
    }

    public int getServicePort() {
        return servicePort;
    }

    public boolean hasIPv4Address() {
        return getInetAddress() instanceof Inet4Address;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CastDevice && ((CastDevice) other).deviceId.equals(deviceId);
    }

    @Override
    public int hashCode() {
        return deviceId.hashCode();
    }

    @Override
    public String toString() {
        return "\"" + friendlyName + "\" (" + deviceId + ") " + host + ":" + servicePort;
    }
}

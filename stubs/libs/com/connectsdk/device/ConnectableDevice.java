// Stand-in for Connect SDK (not served): one TV on the network with the services found for it
// (one per matching registered service, merged by IP address).
package com.connectsdk.device;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice implements DeviceService.ServiceListener {
    private final String ipAddress;
    private ServiceDescription description;
    private final Map<String, DeviceService> services = new ConcurrentHashMap<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();

    public ConnectableDevice(ServiceDescription description) {
        this.ipAddress = description.getIpAddress();
        this.description = description;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getUUID() {
        return description.getUUID();
    }

    public String getFriendlyName() {
        return description.getFriendlyName();
    }

    public String getModelName() {
        return description.getModelName();
    }

    public String getManufacturer() {
        return description.getManufacturer();
    }

    public void addService(DeviceService service) {
        services.put(service.getServiceName(), service);
        service.listener = this;
        // The TV's name and id come from the description of its main service.
        if (service == getService()) description = service.getServiceDescription();
    }

    public boolean hasService(String serviceId) {
        return services.containsKey(serviceId);
    }

    public List<DeviceService> getServices() {
        return new ArrayList<>(services.values());
    }

    /** The TV's main service: the first found other than plain DLNA. */
    public DeviceService getService() {
        DeviceService fallback = null;
        for (DeviceService service : services.values()) {
            if (!"DLNA".equals(service.getServiceName())) return service;
            fallback = service;
        }
        return fallback;
    }

    /** The first service offering the capability, the main service first. */
    public <T> T getCapability(Class<T> capability) {
        // Takes the main service if it fits, else the first that does; Connect SDK's
        // ConnectableDevice instead picks the service ranking highest by its priority level for
        // that capability.
        DeviceService main = getService();
        if (capability.isInstance(main)) return capability.cast(main);
        for (DeviceService service : services.values()) {
            if (capability.isInstance(service)) return capability.cast(service);
        }
        return null;
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    public void connect() {
        // Connects only the main service, where Connect SDK's ConnectableDevice connects every
        // service not yet connected.
        DeviceService service = getService();
        if (service != null) service.connect();
    }

    public void disconnect() {
        for (DeviceService service : services.values()) {
            if (service.isConnected()) service.disconnect();
        }
    }

    public boolean isConnected() {
        DeviceService service = getService();
        // True once the main service alone is connected; Connect SDK requires every connectable
        // service of the device to be connected.
        return service != null && service.isConnected();
    }

    public void sendPairingKey(String pin) {
        DeviceService service = getService();
        if (service != null) service.pairWithPin(pin);
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getUUID());
            json.put("friendlyName", getFriendlyName());
            json.put("ipAddress", ipAddress);
            json.put("modelName", getModelName());
            json.put("modelNumber", description.getModelNumber());
            json.put("manufacturer", getManufacturer());
            json.put("productCap", description.getSecondProductCap());
            JSONArray serviceNames = new JSONArray();
            for (String name : services.keySet()) serviceNames.put(name);
            json.put("services", serviceNames);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public void onConnectionSuccess(DeviceService service) {
        // Fires on any one service's success, not, as in Connect SDK, only once isConnected()
        // holds for the whole device.
        for (ConnectableDeviceListener listener : listeners) listener.onDeviceReady(this);
    }

    @Override
    public void onDisconnect(DeviceService service, Error error) {
        for (ConnectableDeviceListener listener : listeners) listener.onDeviceDisconnected(this);
    }

    @Override
    public void onConnectionFailure(DeviceService service, Error error) {
        for (ConnectableDeviceListener listener : listeners) listener.onConnectionFailed(this, asCommandError(error));
    }

    @Override
    public void onPairingRequired(DeviceService service, DeviceService.PairingType pairingType, Object pairingData) {
        for (ConnectableDeviceListener listener : listeners) listener.onPairingRequired(this, service, pairingType);
    }

    @Override
    public void onPairingSuccess(DeviceService service) {
    }

    @Override
    public void onPairingFailed(DeviceService service, Error error) {
        for (ConnectableDeviceListener listener : listeners) listener.onConnectionFailed(this, asCommandError(error));
    }

    private static ServiceCommandError asCommandError(Error error) {
        if (error instanceof ServiceCommandError) return (ServiceCommandError) error;
        return new ServiceCommandError(error == null ? null : error.getMessage());
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}

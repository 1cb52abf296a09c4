// Stand-in for Connect SDK (not served): finds TVs through its providers, builds a service object of every
// registered class whose filter matches a found description, and reports the TVs to its listeners.
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {
    public enum PairingLevel { OFF, ON }

    private static class Registration {
        final Class<? extends DeviceService> serviceClass;
        final DiscoveryFilter filter;
        final boolean withoutPairing;

        Registration(Class<? extends DeviceService> serviceClass, DiscoveryFilter filter, boolean withoutPairing) {
            this.serviceClass = serviceClass;
            this.filter = filter;
            this.withoutPairing = withoutPairing;
        }
    }

    private static DiscoveryManager instance;

    private final Context context;
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private final Map<Class<?>, Registration> registrations = new LinkedHashMap<>();
    private final Map<Class<?>, DiscoveryProvider> providers = new LinkedHashMap<>();
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    /** Found TVs by IP address. */
    private final Map<String, ConnectableDevice> devices = new ConcurrentHashMap<>();

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new DiscoveryManager(context.getApplicationContext());
    }

    public static DiscoveryManager getInstance() {
        // Gives null before init() or after destroy(); Connect SDK's getInstance() throws an Error
        // telling the caller to call init() first.
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.stop();
        instance = null;
    }

    public Context getContext() {
        return context;
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    /**
     * Registers a service class (found through its static discoveryFilter()) with a provider;
     * withoutPairing connects that service without pairing.
     */
    public void registerDeviceService(Class<? extends DeviceService> serviceClass,
                                      Class<? extends DiscoveryProvider> providerClass, boolean withoutPairing) {
        try {
            DiscoveryFilter filter = discoveryFilterOf(serviceClass);
            registrations.put(serviceClass, new Registration(serviceClass, filter, withoutPairing));
            DiscoveryProvider provider = providers.get(providerClass);
            if (provider == null) {
                provider = providerClass.getConstructor(Context.class, DiscoveryManager.class).newInstance(context, this);
                providers.put(providerClass, provider);
            }
            provider.addDeviceFilter(filter);
        } catch (ReflectiveOperationException e) {
            // A class without a reachable discoveryFilter() or a provider without a (Context,
            // DiscoveryManager) constructor fails registration with this exception; Connect SDK's
            // registerDeviceService only prints the stack trace.
            throw new IllegalArgumentException("cannot register " + serviceClass, e);
        }
    }

    /**
     * The class's discoveryFilter(): a Kotlin service declares it in its companion (a static of the
     * same name would clash with the one of its Java superclass), a Java service as a static.
     */
    private static DiscoveryFilter discoveryFilterOf(Class<?> serviceClass) throws ReflectiveOperationException {
        try {
            Object companion = serviceClass.getField("Companion").get(null);
            return (DiscoveryFilter) companion.getClass().getMethod("discoveryFilter").invoke(companion);
        } catch (NoSuchFieldException e) {
            return (DiscoveryFilter) serviceClass.getMethod("discoveryFilter").invoke(null);
        }
    }

    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        // Starts only the providers, and nothing in this class ever raises onDiscoveryFailed,
        // which Connect SDK sends its listeners when a provider fails.
        for (DiscoveryProvider provider : providers.values()) provider.start();
    }

    public void stop() {
        for (DiscoveryProvider provider : providers.values()) provider.stop();
    }

    public List<ConnectableDevice> getAllDevices() {
        // A list copy; Connect SDK's getAllDevices() returns a Map of the devices keyed by IP
        // address.
        return new ArrayList<>(devices.values());
    }

    /** A provider found (or found again) a description answering one of the filters. */
    public synchronized void onServiceAdded(ServiceDescription description) {
        ConnectableDevice device = devices.get(description.getIpAddress());
        boolean added = device == null;
        boolean changed = false;
        for (Registration registration : registrations.values()) {
            if (!registration.filter.accepts(description)) continue;
            String serviceId = registration.filter.getServiceId();
            if (device != null && device.hasService(serviceId)) continue;
            ServiceDescription own = description.copy();
            own.setServiceID(serviceId);
            DeviceService service = createService(registration, own);
            if (service == null) continue;
            if (device == null) {
                device = new ConnectableDevice(own);
                devices.put(own.getIpAddress(), device);
            }
            device.addService(service);
            changed = true;
        }
        if (!changed) return;
        final ConnectableDevice found = device;
        final boolean isNew = added;
        Util.runOnUI(() -> {
            for (DiscoveryManagerListener listener : listeners) {
                if (isNew) listener.onDeviceAdded(this, found);
                else listener.onDeviceUpdated(this, found);
            }
        });
    }

    private DeviceService createService(Registration registration, ServiceDescription description) {
        try {
            Constructor<? extends DeviceService> constructor =
                    registration.serviceClass.getConstructor(ServiceDescription.class, ServiceConfig.class);
            DeviceService service = constructor.newInstance(description, new ServiceConfig(description));
            service.pairingEnabled = pairingLevel == PairingLevel.ON && !registration.withoutPairing;
            return service;
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A provider has not heard from the TV at this address for too long. */
    public synchronized void onServiceRemoved(String ipAddress) {
        final ConnectableDevice device = devices.remove(ipAddress);
        if (device == null) return;
        Util.runOnUI(() -> {
            for (DiscoveryManagerListener listener : listeners) listener.onDeviceRemoved(this, device);
        });
    }
}

/*
 * Discovery filter that accepts only UPnP MediaRenderer:1 devices whose manufacturer name contains
 * SONY, ignoring case. A static helper posts a ServiceCommandError, built from a code, message and
 * payload, to a listener.
 */
package app.responses;


import com.connectsdk.core.Util;
import com.connectsdk.discovery.DiscoveryFilterable;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import java.util.Locale;

public final class SonyRendererFilter implements DiscoveryFilterable {
    public final int type;

    public SonyRendererFilter(int type) {
        this.type = type;
    }

    /**
     * Posts a command error built from the given values to the listener.
     */
    public static void postCommandError(int code, String message, Object payload, ResponseListener listener) {
        Util.postError(listener, new ServiceCommandError(code, message, payload));
    }

    @Override
    public boolean willFilter(ServiceDescription service) {
        // A null manufacturer is rejected before it is upper-cased. Locale.ROOT keeps the case
        // mapping independent of the device's default locale.
        return service.getServiceFilter().equals("urn:schemas-upnp-org:device:MediaRenderer:1")
                && service.getManufacturer() != null
                && service.getManufacturer().toUpperCase(Locale.ROOT).contains("SONY");
    }
}

/*
 * Returns true only for UPnP media renderers whose second product capability contains TIZEN, in
 * any letter case. It also has a helper that joins a prefix, a number and a suffix into one
 * string.
 */
package app.responses;


import com.connectsdk.discovery.DiscoveryFilterable;
import com.connectsdk.service.config.ServiceDescription;

import java.util.Locale;


public final class TizenRendererFilter implements DiscoveryFilterable {
    /**
     * For example, prefix "k", id 5 and suffix "x" give "k5x".
     */
    public static String buildKey(long id, String prefix, String suffix) {
        return new StringBuilder(prefix).append(id).append(suffix).toString();
    }

    @Override // com.connectsdk.discovery.DiscoveryFilterable
    public boolean willFilter(ServiceDescription serviceDescription) {
        String secondProductCap = serviceDescription.getSecondProductCap();
        return serviceDescription.getServiceFilter().equals("urn:schemas-upnp-org:device:MediaRenderer:1") && secondProductCap != null && secondProductCap.length() > 0 && secondProductCap.toUpperCase(Locale.ROOT).contains("TIZEN");
    }
}

/*
 * Returns true only for a UPnP media renderer whose manufacturer name contains SAMSUNG, in any
 * letter case, and whose second product capability is non-empty and does not contain TIZEN.
 */
package app.responses;

import com.connectsdk.discovery.DiscoveryFilterable;
import com.connectsdk.service.config.ServiceDescription;

import java.util.Locale;

public final class SamsungRendererFilter implements DiscoveryFilterable {
    @Override // com.connectsdk.discovery.DiscoveryFilterable
    public final boolean willFilter(ServiceDescription serviceDescription) {
        String secondProductCap = serviceDescription.getSecondProductCap();
        String manufacturer = serviceDescription.getManufacturer();
        // A null or empty manufacturer or capability rejects the device.
        return serviceDescription.getServiceFilter().equals("urn:schemas-upnp-org:device:MediaRenderer:1") && manufacturer != null && !manufacturer.isEmpty() && manufacturer.toUpperCase().contains("SAMSUNG") && secondProductCap != null && !secondProductCap.isEmpty() && !secondProductCap.toUpperCase(Locale.ROOT).contains("TIZEN");
    }
}

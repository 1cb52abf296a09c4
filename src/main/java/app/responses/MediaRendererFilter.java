/*
 * Discovery filter that accepts a service only when its filter string equals the media renderer
 * device type, plus a helper that returns a synchronized ArrayList.
 */
package app.responses;

import com.connectsdk.discovery.DiscoveryFilterable;
import com.connectsdk.service.config.ServiceDescription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRendererFilter implements DiscoveryFilterable {

    public static List createSynchronizedList() {
        return Collections.synchronizedList(new ArrayList<>());
    }


    @Override
    public boolean willFilter(ServiceDescription description) {
        return description.getServiceFilter().equals("urn:schemas-upnp-org:device:MediaRenderer:1");
    }

}

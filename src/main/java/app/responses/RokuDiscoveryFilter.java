/*
 * Accepts a discovered service only when its service filter is exactly "roku:ecp"; a static helper
 * also joins a host and a path onto a builder.
 */
package app.responses;

import com.connectsdk.discovery.DiscoveryFilterable;
import com.connectsdk.service.config.ServiceDescription;

/** Matches the Roku ECP service filter used by Connect SDK discovery. */
public final class RokuDiscoveryFilter implements DiscoveryFilterable {
    @Override
    public boolean willFilter(ServiceDescription description) {
        return description.getServiceFilter().equals("roku:ecp");
    }

    /**
     * The builder keeps its earlier contents, so the result includes anything appended before; an
     * empty builder gives just host followed by path.
     */
    public static String concat(StringBuilder builder, String host, String path) {
        builder.append(host);
        builder.append(path);
        return builder.toString();
    }
}

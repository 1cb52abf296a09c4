// Stand-in for Connect SDK (not served): which SSDP search target a service answers to, and
// which descriptions of that target it takes.
package com.connectsdk.discovery;

import com.connectsdk.service.config.ServiceDescription;

public class DiscoveryFilter {
    private final String serviceId;
    private final String serviceFilter;
    private final DiscoveryFilterable filterable;

    public DiscoveryFilter(String serviceId, String serviceFilter, DiscoveryFilterable filterable) {
        this.serviceId = serviceId;
        this.serviceFilter = serviceFilter;
        this.filterable = filterable;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceFilter() {
        return serviceFilter;
    }

    public boolean accepts(ServiceDescription description) {
        return serviceFilter.equals(description.getServiceFilter())
                && (filterable == null || filterable.willFilter(description));
    }
}

// Stand-in for Connect SDK (not served): a service's extra test of a discovered description.
package com.connectsdk.discovery;

import com.connectsdk.service.config.ServiceDescription;

public interface DiscoveryFilterable {
    boolean willFilter(ServiceDescription description);
}

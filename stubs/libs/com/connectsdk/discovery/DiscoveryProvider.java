// Stand-in for Connect SDK (not served): a way of finding devices (here only SSDP).
package com.connectsdk.discovery;

public interface DiscoveryProvider {
    void addDeviceFilter(DiscoveryFilter filter);

    void start();

    void stop();
}

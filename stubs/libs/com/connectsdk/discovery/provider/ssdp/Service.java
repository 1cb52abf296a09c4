// Stand-in for Connect SDK (not served): one <service> entry of a UPnP device description.
package com.connectsdk.discovery.provider.ssdp;

public class Service {
    public String serviceType;
    public String serviceId;
    public String SCPDURL;
    public String controlURL;
    public String eventSubURL;
}

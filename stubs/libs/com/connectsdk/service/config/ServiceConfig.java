// Stand-in for Connect SDK (not served): the stored configuration of one device service.
package com.connectsdk.service.config;

public class ServiceConfig {
    private final String serviceUUID;

    public ServiceConfig(String serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public ServiceConfig(ServiceDescription description) {
        this(description.getUUID());
    }

    public String getServiceUUID() {
        return serviceUUID;
    }
}

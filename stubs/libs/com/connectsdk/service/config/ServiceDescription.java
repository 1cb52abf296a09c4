// Stand-in for Connect SDK (not served): what SSDP discovery learned about a device (the search
// reply and its UPnP device description).
package com.connectsdk.service.config;

import com.connectsdk.discovery.provider.ssdp.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceDescription {
    private String UUID;
    private String serviceFilter;
    private String ipAddress;
    private int port;
    private String serviceID;
    private String friendlyName;
    private String manufacturer;
    private String modelName;
    private String modelNumber;
    private String modelDescription;
    private String secondProductCap;
    private String deviceMAC;
    private String locationXML;
    private String applicationURL;
    private List<Service> serviceList = new ArrayList<>();
    private Map<String, List<String>> responseHeaders;

    public String getUUID() { return UUID; }
    public void setUUID(String uuid) { this.UUID = uuid; }
    public String getServiceFilter() { return serviceFilter; }
    public void setServiceFilter(String serviceFilter) { this.serviceFilter = serviceFilter; }
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getServiceID() { return serviceID; }
    public void setServiceID(String serviceID) { this.serviceID = serviceID; }
    public String getFriendlyName() { return friendlyName; }
    public void setFriendlyName(String friendlyName) { this.friendlyName = friendlyName; }
    public String getManufacturer() { return manufacturer; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public String getModelName() { return modelName; }
    public void setModelName(String modelName) { this.modelName = modelName; }
    public String getModelNumber() { return modelNumber; }
    public void setModelNumber(String modelNumber) { this.modelNumber = modelNumber; }
    public String getModelDescription() { return modelDescription; }
    public void setModelDescription(String modelDescription) { this.modelDescription = modelDescription; }
    /** Samsung's sec:ProductCap list ("Tizen,..." on Tizen TVs). */
    public String getSecondProductCap() { return secondProductCap; }
    public void setSecondProductCap(String secondProductCap) { this.secondProductCap = secondProductCap; }
    public String getDeviceMAC() { return deviceMAC; }
    public void setDeviceMAC(String deviceMAC) { this.deviceMAC = deviceMAC; }
    public String getLocationXML() { return locationXML; }
    public void setLocationXML(String locationXML) { this.locationXML = locationXML; }
    public String getApplicationURL() { return applicationURL; }
    public void setApplicationURL(String applicationURL) { this.applicationURL = applicationURL; }
    public List<Service> getServiceList() { return serviceList; }
    public void setServiceList(List<Service> serviceList) { this.serviceList = serviceList; }
    public Map<String, List<String>> getResponseHeaders() { return responseHeaders; }
    public void setResponseHeaders(Map<String, List<String>> responseHeaders) { this.responseHeaders = responseHeaders; }

    /** A copy to hand to one more service of the same device. */
    public ServiceDescription copy() {
        ServiceDescription copy = new ServiceDescription();
        copy.UUID = UUID;
        copy.serviceFilter = serviceFilter;
        copy.ipAddress = ipAddress;
        copy.port = port;
        copy.serviceID = serviceID;
        copy.friendlyName = friendlyName;
        copy.manufacturer = manufacturer;
        copy.modelName = modelName;
        copy.modelNumber = modelNumber;
        copy.modelDescription = modelDescription;
        copy.secondProductCap = secondProductCap;
        copy.deviceMAC = deviceMAC;
        copy.locationXML = locationXML;
        copy.applicationURL = applicationURL;
        copy.serviceList = serviceList;
        copy.responseHeaders = responseHeaders;
        return copy;
    }
}

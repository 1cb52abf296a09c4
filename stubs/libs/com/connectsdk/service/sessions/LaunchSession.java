// Stand-in for Connect SDK (not served): a started app or media on the TV, kept to close it later.
package com.connectsdk.service.sessions;

import com.connectsdk.service.DeviceService;

/**
 * Holds the launch data only; unlike Connect SDK's LaunchSession, it has no close method to end
 * the launched app through its service.
 */
public class LaunchSession {
    public enum LaunchSessionType { Unknown, App, ExternalInputPicker, Media, WebApp }

    private String appId;
    private String appName;
    private String sessionId;
    private Object rawData;
    private DeviceService service;
    private LaunchSessionType sessionType = LaunchSessionType.Unknown;

    public static LaunchSession launchSessionForAppId(String appId) {
        LaunchSession session = new LaunchSession();
        session.appId = appId;
        return session;
    }

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public Object getRawData() { return rawData; }
    public void setRawData(Object rawData) { this.rawData = rawData; }
    public DeviceService getService() { return service; }
    public void setService(DeviceService service) { this.service = service; }
    public LaunchSessionType getSessionType() { return sessionType; }
    public void setSessionType(LaunchSessionType sessionType) { this.sessionType = sessionType; }
}

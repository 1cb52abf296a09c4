// Stand-in for Connect SDK (not served): a TV input (HDMI ...).
package com.connectsdk.core;

public class ExternalInputInfo {
    private String id;
    private String name;
    private boolean connected;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isConnected() { return connected; }
    public void setConnected(boolean connected) { this.connected = connected; }
}

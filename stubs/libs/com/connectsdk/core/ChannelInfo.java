// Stand-in for Connect SDK (not served): a broadcast channel.
package com.connectsdk.core;

/**
 * Lacks the major and minor channel numbers that Connect SDK's ChannelInfo carries.
 */
public class ChannelInfo {
    private String id;
    private String name;
    private String number;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
}

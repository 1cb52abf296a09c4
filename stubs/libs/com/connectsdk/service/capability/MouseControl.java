// Stand-in for Connect SDK (not served): a device capability, as the app calls it.
package com.connectsdk.service.capability;

public interface MouseControl extends CapabilityMethods {
    void move(int dx, int dy);

    void click();
}

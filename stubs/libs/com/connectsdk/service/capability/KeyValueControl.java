// Stand-in for Connect SDK (not served): a device capability, as the app calls it.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

/** Sends a remote key by the TV's own key name. */
public interface KeyValueControl extends CapabilityMethods {
    KeyValueControl getKeyValueControl();

    CapabilityPriorityLevel getKeyValueControlCapabilityLevel();

    void sendKeyValue(String keyValue, ResponseListener<Object> listener);
}

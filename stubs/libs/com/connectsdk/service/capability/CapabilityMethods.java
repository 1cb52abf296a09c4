// Stand-in for Connect SDK (not served): a device capability, as the app calls it.
package com.connectsdk.service.capability;

public interface CapabilityMethods {
    enum CapabilityPriorityLevel { NOT_SUPPORTED, VERY_LOW, LOW, NORMAL, HIGH, VERY_HIGH }
}

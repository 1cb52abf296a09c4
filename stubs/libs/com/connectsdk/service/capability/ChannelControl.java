// Stand-in for Connect SDK (not served): a device capability, as the app calls it.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

import java.util.List;

import model.AppEntry;

/** The TV's apps ("channels"): list them and open one. */
public interface ChannelControl extends CapabilityMethods {
    ChannelControl getChannelControl();

    CapabilityPriorityLevel getChannelControlCapabilityLevel();

    void requestChannel();

    List<AppEntry> getChannel();

    void openChannel(AppEntry entry, ResponseListener<Object> listener);

    void openEManual();
}

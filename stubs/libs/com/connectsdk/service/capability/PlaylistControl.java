// Stand-in for Connect SDK (not served): a device capability, as the app calls it.
package com.connectsdk.service.capability;

public interface PlaylistControl extends CapabilityMethods {
    PlaylistControl getPlaylistControl();

    CapabilityPriorityLevel getPlaylistControlCapabilityLevel();
}

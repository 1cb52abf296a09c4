// Stand-in for Connect SDK (not served): a device capability, as the app calls it.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.sessions.LaunchSession;

public interface Launcher extends CapabilityMethods {
    interface AppLaunchListener extends ResponseListener<LaunchSession> {
        /** A message the launched web app sent back over the TV's socket. */
        default void onWebSocketEvent(Object message) {
        }
    }

    interface AppCountListener extends ResponseListener<Integer> {
    }

    void launchBrowser(String url, AppLaunchListener listener);

    void closeApp(LaunchSession launchSession, ResponseListener<Object> listener);
}

package app.command;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.sessions.LaunchSession;

/** What a Connect SDK media launch returned: the launched session and the control of its playback. */
public final class AppInfoImpl {
    public final LaunchSession launchSession;
    public final MediaControl mediaControl;

    public AppInfoImpl(LaunchSession launchSession, MediaControl mediaControl) {
        this.launchSession = launchSession;
        this.mediaControl = mediaControl;
    }

    /** {@link #mediaControl}, as the launch code reads it. */
    public MediaControl getControl() {
        return mediaControl;
    }
}

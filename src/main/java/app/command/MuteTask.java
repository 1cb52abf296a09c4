/*
 * Runnable that sets the mute state on the Connect SDK volume control of the session stored under
 * key. It does nothing when the session or its volume control is missing, and the result goes to a
 * PairingAuthListener built with the same key and flag.
 */
package app.command;

import app.responses.PairingAuthListener;

import com.connectsdk.service.capability.VolumeControl;

/** Mute task */
public final class MuteTask implements Runnable {
    public final String key;
    public final boolean mute;

    public MuteTask(String key, boolean mute) {
        this.key = key;
        this.mute = mute;
    }

    @Override
    public void run() {
        CastSession2 session = ConnectSdkBridge.sessionsById.get(key);
        if (session == null) return;
        VolumeControl volumeControl = session.volumeControl;
        if (volumeControl == null) return;
        boolean m = mute;
        // The requested state is handed to the bridge before the device call is made.
        ConnectSdkBridge.INSTANCE.setMuted(m);
        volumeControl.setMute(m,
                new PairingAuthListener(key, m));
    }
}

package app.command;

import app.responses.PairingAuthListener;

import com.connectsdk.service.capability.VolumeControl;

/** Flips the mute state of a Connect SDK TV; the listener reports the new state. */
public final class ToggleMuteTask implements Runnable {
    public final String key;

    public ToggleMuteTask(String key) {
        this.key = key;
    }

    /** As the Connect SDK bridge posts it: [kind] names the task and is not needed here. */
    public ToggleMuteTask(String key, int kind) {
        this(key);
    }

    @Override
    public void run() {
        CastSession2 session = ConnectSdkBridge.sessionsById.get(key);
        if (session == null) return;
        VolumeControl volumeControl = session.volumeControl;
        if (volumeControl == null) return;
        boolean mute = !ConnectSdkBridge.INSTANCE.getMuted();
        ConnectSdkBridge.INSTANCE.setMuted(mute);
        volumeControl.setMute(mute, new PairingAuthListener(key, mute));
    }
}

package app.command;

import com.connectsdk.service.capability.VolumeControl;

/** Raises the volume of a Connect SDK TV one step. */
public final class VolumeUpTask implements Runnable {
    public final String key;

    public VolumeUpTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        CastSession2 session = ConnectSdkBridge.sessionsById.get(key);
        if (session == null) return;
        VolumeControl volumeControl = session.volumeControl;
        if (volumeControl != null) volumeControl.volumeUp(new VolumeDownListener(key));
    }
}

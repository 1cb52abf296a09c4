/*
 * Runnable that sets the volume on the Connect SDK session stored under key, and does nothing if
 * the session or its volume control is missing.
 */
package app.command;

import com.connectsdk.service.capability.VolumeControl;

/** SetVolume task */
public final class SetVolumeTask implements Runnable {
    public final String key;
    public final double volume;

    public SetVolumeTask(String key, double volume) {
        this.key = key;
        this.volume = volume;
    }

    @Override
    public void run() {
        CastSession2 session = ConnectSdkBridge.sessionsById.get(key);
        if (session == null) return;
        VolumeControl volumeControl = session.volumeControl;
        if (volumeControl == null) return;
        double v = volume;
        // The device call takes a float, so the double is narrowed here, while the listener gets
        // the unnarrowed double.
        volumeControl.setVolume((float) v,
                new VolumeResponseListener(key, v));
    }
}

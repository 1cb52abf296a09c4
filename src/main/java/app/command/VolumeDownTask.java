package app.command;

import app.stream.LocalStreamSource;
import app.cast.support.CastSessionManager;

import com.connectsdk.service.capability.VolumeControl;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import cast.bridge.CastManager;

/** Lowers the volume on a Connect SDK device, or stops the Cast session. */
public final class VolumeDownTask implements Runnable {
    public final String centerId; public final int shared;
    public VolumeDownTask(String centerId, int shared) {
        this.shared = shared; this.centerId = centerId;
    }
    /**
     * When shared is non-zero, Cast playback is stopped rather than the volume lowered. That path
     * runs its steps even when no session exists for the id.
     */
    @Override
    public void run() {
        if (shared == 0) {
            CastSession2 s = ConnectSdkBridge.sessionsById.get(centerId);
            if (s == null) return;
            VolumeControl vc = s.volumeControl;
            if (vc != null) vc.volumeDown(new VolumeDownListener(centerId));
        } else {
            CastSession s = CastManager.sessionsById.get(centerId);
            LocalStreamSource ss = CastManager.currentLocalStream;
            // The local stream is closed and cleared before the listener is notified, so onStateChanged
            // sees currentLocalStream as null.
            if (ss != null) ss.release();
            CastManager.currentLocalStream = null;
            CastSessionManager l = CastManager.castListener;
            if (l != null) l.onStateChanged(centerId, true);
            CastManager.loadingItemId = -1L;
            if (s != null) {
                RemoteMediaClient rmc = s.getRemoteMediaClient();
                if (rmc != null) rmc.stop();
            }
        }
    }
}

/*
 * Releases playback for the session keyed by centerId. When shared is 0 it tears down the Connect
 * SDK side, otherwise it pauses the Cast session's remote media client. On the Connect SDK path
 * the play-state listener is unsubscribed and cleared first, then the media is closed, then the
 * progress ticker is cancelled.
 */
package app.command;

import app.responses.ResultDispatchListener;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;

import cast.bridge.CastManager;
import cast.bridge.PauseResultCallback;

/** Closes the media on a Connect SDK device, or pauses the Cast session. */
public final class ReleaseTask implements Runnable {
    public final String centerId;
    public final int shared;

    public ReleaseTask(String centerId, int shared) { this.shared = shared; this.centerId = centerId; }

    @Override
    public void run() {
        // Any value other than 0 takes the Cast branch.
        if (shared == 0) {
            CastSession2 session = ConnectSdkBridge.sessionsById.get(centerId);
            if (session == null) return;

            MediaPlayer mediaPlayer = session.mediaPlayer;
            AppInfoImpl appInfo = session.appInfo;
            PlayStateListener playStateListener = session.playStateListener;

            // The listener field is cleared even when no media control was available to
            // unsubscribe it from.
            if (playStateListener != null) {
                if (appInfo != null) {
                    MediaControl mc = appInfo.mediaControl;
                    if (mc != null) mc.unsubscribePlayState(playStateListener);
                }
                session.playStateListener = null;
            }

            // Without a launch session there is nothing to close, and returning here also leaves
            // the ticker running.
            if (appInfo == null || appInfo.launchSession == null) return;
            mediaPlayer.closeMedia(appInfo.launchSession,
                    new ResultDispatchListener(centerId, 1));

            ProgressTicker ticker = session.ticker;
            if (ticker != null) ticker.cancel();
            session.ticker = null;
        } else {
            CastSession session = CastManager.sessionsById.get(centerId);
            if (session == null) return;
            RemoteMediaClient rmc = session.getRemoteMediaClient();
            if (rmc != null) {
                PendingResult result = rmc.pause();
                // A pause callback is attached only when the client returned a pending result.
                if (result != null) result.setResultCallback(new PauseResultCallback(centerId));
            }
        }
    }
}

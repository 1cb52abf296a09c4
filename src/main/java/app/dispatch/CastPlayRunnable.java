/*
 * Looks up a CastSession by string key in CastManager.sessionsById and asks its RemoteMediaClient
 * to play. A ResumeResultCallback built with the same key is attached to the pending result. A
 * missing session, client or pending result ends the run with nothing done.
 */
package app.dispatch;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;

import cast.bridge.CastManager;
import cast.bridge.ResumeResultCallback;

/**
 * Resumes playback on the cast session stored under the key.
 */
public final class CastPlayRunnable implements Runnable {

    /**
     * The switch has only a default branch, so every count value takes the same path.
     */
    public final int count;
    public final String key;

    public CastPlayRunnable(String key, int count) {
        this.count = count;
        this.key = key;
    }

    @Override
    public final void run() {
        int task = this.count;
        String sessionKey = this.key;
        switch (task) {
            default:
                CastSession castSession = CastManager.sessionsById.get(sessionKey);
                if (castSession != null) {
                    RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                    if (remoteMediaClient != null) {
                        PendingResult result = remoteMediaClient.play();
                        if (result != null) {
                            result.setResultCallback(new ResumeResultCallback(sessionKey));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

/*
 * Runnable that seeks the media of the Connect SDK session stored under key to the given position.
 * It skips silently when the session, its app info or its media control is absent, and it passes
 * the key and requested position to the PositionResponseListener that receives the result.
 */
package app.command;

import com.connectsdk.service.capability.MediaControl;

/** Seek task */
public final class SeekTask implements Runnable {
    public final String key;
    public final long position;

    public SeekTask(String key, long ticks) {
        this.key = key;
        this.position = ticks;
    }

    @Override
    public void run() {
        CastSession2 session = ConnectSdkBridge.sessionsById.get(key);
        if (session == null) return;

        AppInfoImpl appInfo = session.appInfo;
        MediaControl mediaControl = appInfo != null
                ? appInfo.mediaControl : null;
        if (mediaControl == null) return;

        long ticks = position;
        mediaControl.seek(ticks, new PositionResponseListener(key, ticks));
    }
}

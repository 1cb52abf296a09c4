package app.command;

import com.connectsdk.service.capability.MediaControl;

/** Resumes the media on a Connect SDK TV; the outcome goes to SessionResponseListener. */
public final class ResumeTask implements Runnable {
    public final String key;

    public ResumeTask(String key) {
        this.key = key;
    }

    /** As the Connect SDK bridge posts it: [kind] names the task and is not needed here. */
    public ResumeTask(String key, int kind) {
        this(key);
    }

    @Override
    public void run() {
        CastSession2 session = ConnectSdkBridge.sessionsById.get(key);
        if (session == null) return;
        AppInfoImpl appInfo = session.appInfo;
        MediaControl mediaControl = appInfo != null ? appInfo.mediaControl : null;
        if (mediaControl == null) return;
        mediaControl.play(new SessionResponseListener(key));
    }
}

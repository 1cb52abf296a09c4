/*
 * Deferred action on a single target, chosen by kind. Kind 2 treats target as a session id and
 * pauses that session's media control. Kind 5 tells the activity in target to show its load-failed
 * state, and kind 6 invokes the album-select action; other kinds do nothing.
 */
package app.dispatch;

import app.command.ConnectSdkBridge;
import app.command.IgnoreResponseListener;
import app.command.CastSession2;
import app.command.AppInfoImpl;
import app.ui.handlers.PhotoAlbumSelectAction;
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity;
import com.connectsdk.service.capability.MediaControl;

public final class ActivityRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ActivityRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        switch (kind) {
            case 2:
                // A miss in sessionsById means there is no session for that id, so nothing is
                // paused.
                CastSession2 sessionEntry = ConnectSdkBridge.sessionsById.get((String) obj);
                if (sessionEntry == null) {
                    return;
                }
                AppInfoImpl sessionState = sessionEntry.appInfo;
                // Either the app info or its media control may be absent, and both count as
                // nothing to pause.
                MediaControl mediaControl = sessionState != null ? sessionState.mediaControl : null;
                if (mediaControl == null) {
                    return;
                }
                // The pause response goes to a new IgnoreResponseListener, and run() does not wait
                // for it.
                mediaControl.pause(new IgnoreResponseListener());
                return;
            case 5:
                ((GooglePhotosActivity) obj).showLoadFailed();
                return;
            case 6:
                ((PhotoAlbumSelectAction) obj).invoke();
                return;
        }
    }
}

/*
 * Runnable that, for kind 7, applies a play event to the mini player view. Every other kind skips
 * the switch and does nothing.
 */
package app.dispatch;

import app.cast.control.PlayEvent;
import com.dalvevan.cast.universal.ui.view.MiniPlayerView;

/**
 * Kind 7 shows a play event on the mini player (target the event, argument the view).
 */
public final class ServiceRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public ServiceRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7: {
                PlayEvent playEvent = (PlayEvent) this.target;
                PlayEvent.EventType eventType = playEvent.type;
                MiniPlayerView view = (MiniPlayerView) this.argument;
                // A user-stopped event hides the view instead of updating it. Every other event
                // type passes the event's state to update.
                if (eventType == PlayEvent.EventType.USER_STOPPED) {
                    view.updateVisibility(false);
                } else {
                    view.update(playEvent.state);
                }
                return;
            }
        }
    }
}

/*
 * Kind 1 polls RokuCaster for the playback duration without end on the calling thread, so it needs
 * a thread of its own; any other kind reports a failed pairing through the stored callback and
 * then clears it.
 */
package app.dispatch;

import app.cast.control.PlaybackItemState;
import app.cast.roku.RokuCaster;
import app.cast.roku.RokuSession;
import app.device.connect.DeviceConnectionManager;
import kotlin.jvm.functions.Function1;

import com.connectsdk.service.capability.MediaControl;

public final class PollingRunnable implements Runnable {
    public final int kind;

    public PollingRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 1:
                    // The loop has no exit, so run ends only when sleep throws
                    // InterruptedException, which leaves through rethrow.
                    while (true) {
                        if (RokuCaster.playState == PlaybackItemState.PlaybackState.PLAYING) {
                            RokuSession session = RokuCaster.session;
                            MediaControl mediaControl = session != null ? session.getMediaControl() : null;
                            if (mediaControl != null) {
                                // A duration request goes out every 800 ms only while playState is
                                // PLAYING and the session exposes a media control.
                                mediaControl.getDuration(new RokuCaster.RokuDurationListener(mediaControl));
                            }
                        }
                        Thread.sleep(800L);
                    }
                default:
                    // Reading the static callback once keeps the null check and the call on the
                    // same value, and clearing it means a later run skips the call unless a new
                    // callback was set.
                    Function1 func = DeviceConnectionManager.onPairCallback;
                    if (func != null) {
                        func.invoke(Boolean.FALSE);
                    }
                    DeviceConnectionManager.onPairCallback = null;
                    return;
            }
        } catch (InterruptedException e) {
            throw rethrow(e);
        }
    }

    // Passes the interruption on unchecked, since run() cannot declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at run time and the original
        // InterruptedException propagates unchanged.
        throw (T) thrown;
    }
}

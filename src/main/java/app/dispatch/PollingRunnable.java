package app.dispatch;

import app.cast.control.PlaybackItemState;
import app.cast.roku.RokuCaster;
import app.cast.roku.RokuSession;
import app.device.connect.DeviceConnectionManager;
import app.function.Func1;

import com.connectsdk.service.capability.MediaControl;
import com.inmobi.media.Cb_2;

public final class PollingRunnable implements Runnable {
    public final int kind;

    public PollingRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0:
                    Cb_2.c();
                    return;
                case 1:
                    // Kind 1 never returns. Every 800 ms during PLAYING it asks for the Roku
                    // duration, and only an interrupt ends the loop.
                    while (true) {
                        if (RokuCaster.playState == PlaybackItemState.PlaybackState.PLAYING) {
                            RokuSession session = RokuCaster.session;
                            MediaControl mediaControl = session != null ? (MediaControl) session.mediaControl.getValue() : null;
                            if (mediaControl != null) {
                                mediaControl.getDuration(new RokuCaster.RokuDurationListener(mediaControl));
                            }
                        }
                        Thread.sleep(800L);
                    }
                default:
                    // The pairing callback is told false once and then cleared, so a later run
                    // does nothing.
                    Func1 func = DeviceConnectionManager.onPairCallback;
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
        throw (T) thrown;
    }
}

package app.responses;

import android.os.CountDownTimer;

import com.connectsdk.service.capability.MediaControl;

/** Ten-second timer that stops waiting for a cast play state and reports it as unknown. */
public final class PlayStateCheckTimer extends CountDownTimer {
    public final CastStateService playControl;

    public PlayStateCheckTimer(CastStateService playControl) {
        // This runs 10000 ms with a 1000 ms interval, giving ten ticks that do nothing; only
        // onFinish acts.
        super(10000L, 1000L);
        this.playControl = playControl;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        CastStateService service = this.playControl;
        // Pending fetch work is cancelled before the state is set to Unknown.
        service.cancelFetchTimer();
        service.cancelFetchRunnable(" checkForStartStartCastStateTimer ");
        service.updatePlayState(MediaControl.PlayStateStatus.Unknown);
    }
}

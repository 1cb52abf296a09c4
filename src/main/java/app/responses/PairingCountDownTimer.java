/*
 * Five-second Android countdown with one-second ticks; it ignores the ticks and, on finish, posts
 * a pairing-required notice for the service to the UI thread.
 */
package app.responses;

import android.os.CountDownTimer;

import com.connectsdk.core.Util;

public final class PairingCountDownTimer extends CountDownTimer {

    public final SamsungTvService service;

    public PairingCountDownTimer(SamsungTvService tv) {
        super(5000L, 1000L);

        this.service = tv;
    }


    @Override
    public final void onTick(long l) {

    }

    @Override
    public final void onFinish() {
        Util.runOnUI(new PairingRequiredRunnable2(service));
    }

}

package app.dispatch;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.F7_2;

/**
 * Touch listener that forwards every event to a shared handler.
 */
public final class DelegatingTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The return value of F7_2.a decides whether the touch event counts as consumed.
        return F7_2.a(view, motionEvent);
    }
}

/*
 * Forwards every touch event on a view to Xb_2.a, whose boolean return tells the view whether the
 * event was consumed.
 */
package app.dispatch;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.Xb_2;

public final class ViewTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return Xb_2.a(view, motionEvent);
    }
}

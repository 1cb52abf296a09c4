/*
 * Observer that ignores its value and re-evaluates the guide screen's native ad visibility on each
 * change, the same call GuideAdObserver makes first.
 */
package app.ui.handlers;

import androidx.lifecycle.Observer;

import com.dalvevan.cast.universal.ui.activity.GuideActivity;

public final class GuideTimerObserver implements Observer {

    private final GuideActivity activity;

    public GuideTimerObserver(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        activity.updateNativeAdVisibility();
    }
}

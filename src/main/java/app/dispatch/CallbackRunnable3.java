/*
 * Runnable holding the ad view in target and the size callback in argument. The size is read when
 * run() executes, not at construction, so it reflects the view at that moment.
 */
package app.dispatch;

import com.dalvevan.cast.universal.ui.view.SmallNativeAd;
import app.cast.ui.AdSizeComposable;

/**
 * Reports the native ad media view's size to the size listener; kind is not read.
 */
public final class CallbackRunnable3 implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public CallbackRunnable3(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                ((AdSizeComposable) this.argument).invoke(Integer.valueOf(((SmallNativeAd) this.target).binding.mediaView.getWidth()), Integer.valueOf(((SmallNativeAd) this.target).binding.mediaView.getHeight()));
                return;
        }
    }
}

/*
 * Forwards the pre-draw callback to one of two static handlers chosen by kind and returns its
 * answer, where false cancels the current drawing pass.
 */
package app.dispatch;

import android.view.ViewTreeObserver;

import com.inmobi.media.B3_2;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final Object target;

    public PreDrawListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.kind) {
            case 0:
                return B3_2.a((B3_2) this.target);
            default:
                return com.vungle.ads.internal.h_2.a((com.vungle.ads.internal.h_2) this.target);
        }
    }
}

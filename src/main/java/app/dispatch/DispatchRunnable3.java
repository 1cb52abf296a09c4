/*
 * Runnable that stores four objects and forwards them by kind. Kind 0 calls f7_2.a with a Context
 * and a String, and kind 1 calls a_2.d with a FormError. Any other kind calls E on the i_2 object
 * held in second.
 */
package app.dispatch;

import android.content.Context;

import com.applovin.impl.privacy.cmp.a_2;
import com.google.android.ump.FormError;
import com.inmobi.media.Y6;
import com.inmobi.media.f7_2;

public final class DispatchRunnable3 implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * kind is the last constructor argument. Each case casts the four stored objects to different
     * types.
     */
    public DispatchRunnable3(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                f7_2.a((f7_2) this.first, (Context) this.second, (String) this.third, (Y6) this.fourth);
                return;
            case 1:
                // The argument order differs from storage: third and fourth go first, then first
                // and second.
                a_2.d((com.applovin.impl.k0_2) this.third, (a_2.a_3) this.fourth, (a_2) this.first, (FormError) this.second);
                return;
            default:
                // first is unpacked into its fields a and b, which come before third and fourth in
                // the call to E.
                androidx.media3.exoplayer.source.i_2.a_2 v = (androidx.media3.exoplayer.source.i_2.a_2) this.first;
                ((androidx.media3.exoplayer.source.i_2) this.second).E(v.a, v.b, (y2.m_2) this.third, (y2.n_2) this.fourth);
                return;
        }
    }
}

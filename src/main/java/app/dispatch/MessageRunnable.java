/*
 * Runnable that dispatches on kind to one of four actions. Kind 0 calls P0_2.b with a weak
 * reference, kind 1 calls l8_2.f with a WebView and a String, and kind 2 calls q2_2.K with an ad
 * display listener and an ad. Any other kind delivers the message object held in argument through
 * its handler.
 */
package app.dispatch;

import android.webkit.WebView;

import androidx.media3.exoplayer.ExoPlaybackException;

import com.applovin.impl.l8_2;
import com.applovin.impl.q2_2;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.inmobi.media.S0_2;

import java.lang.ref.WeakReference;

public final class MessageRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public MessageRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.inmobi.media.P0_2.b((S0_2) this.target, (WeakReference) this.argument);
                return;
            case 1:
                l8_2.f((WebView) this.target, (String) this.argument);
                return;
            case 2:
                q2_2.K((AppLovinAdDisplayListener) this.target, (AppLovinAd) this.argument);
                return;
            default:
                o2.T_2 m = (o2.T_2) this.argument;
                try {
                    synchronized (m) {
                    }
                    try {
                        // The handler receives the message's stored fields d and e.
                        m.a.handleMessage(m.d, m.e);
                    } finally {
                        // Because this is in finally, m.b(true) runs whether or not handleMessage
                        // throws.
                        m.b(true);
                    }
                } catch (ExoPlaybackException e) {
                    j2.o_2.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
        }
    }
}

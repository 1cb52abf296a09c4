/*
 * Runs one of four deferred two-argument calls picked by type, passing target and arg along. Types
 * 0 to 2 hand them directly to a static method. Any other type treats target as a
 * SourceList.EventForwarder and arg as a Pair, and passes the pair to the DRM manager.
 */
package app.dispatch;

import android.util.Pair;

import androidx.media3.exoplayer.drm.a_2;
import androidx.media3.exoplayer.source.h_2;

import app.playback.SourceList;

import com.applovin.impl.d6_2;
import com.applovin.impl.mediation.MaxErrorImpl;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.F6_2;
import com.inmobi.media.J6_2;
import com.inmobi.media.R1_2;

import java.util.LinkedHashMap;

public final class MultiTaskRunnable implements Runnable {

    public final int type;
    public final Object target;

    public final Object arg;

    public MultiTaskRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                J6_2.a((LinkedHashMap) this.target, (F6_2) this.arg);
                return;
            case 1:
                R1_2.z((R1_2) this.target, (AdMetaInfo) this.arg);
                return;
            case 2:
                d6_2.h((d6_2) this.target, (MaxErrorImpl) this.arg);
                return;
            default:
                SourceList.EventForwarder forwarder = (SourceList.EventForwarder) this.target;
                // The DRM manager is reached through the forwarder's enclosing SourceList, so the
                // forwarder must belong to that list.
                a_2 drmManager = forwarder.this$0.drmManager;
                Pair pair = (Pair) this.arg;
                // The pair's first element must be an Integer and its second an h_2.b_2, or the
                // casts throw ClassCastException.
                drmManager.f0((Integer) pair.first, (h_2.b_2) pair.second);
                return;
        }
    }
}

/*
 * Defers one of two static calls, and which one is fixed by the constructor used. The s8_2
 * constructor sets count to 0 and the MaxFullscreenAdImpl constructor sets it to 1. The fields are
 * shared slots whose runtime types depend on that choice, so run() casts them back to what that
 * constructor stored.
 */
package app.dispatch;

import android.app.Activity;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.inmobi.media.s8_2;

import org.json.JSONObject;

public final class FullscreenAdRunnable implements Runnable {

    public final int count;
    /**
     * Holds either the s8_2 tracker or the MaxFullscreenAdImpl, depending on the constructor.
     */
    public final Object name;

    public final String target;
    public final String extra;
    /**
     * The first constructor stores the JSONObject here; only the second stores an Activity.
     */
    public final Object activity;

    public FullscreenAdRunnable(String target, s8_2 tracker, JSONObject jsonObject, String extra) {
        this.count = 0;
        this.target = target;
        this.name = tracker;
        this.activity = jsonObject;
        this.extra = extra;
    }

    public FullscreenAdRunnable(MaxFullscreenAdImpl adImpl, String target, String extra, Activity activity) {
        this.count = 1;
        this.name = adImpl;
        this.target = target;
        this.extra = extra;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.count) {
            case 0:
                JSONObject jsonObject = (JSONObject) this.activity;
                String extraValue = this.extra;
                // Here the target string comes first and the tracker second, the reverse of the
                // order in the other branch.
                s8_2.a(this.target, (s8_2) this.name, jsonObject, extraValue);
                return;
            default:
                MaxFullscreenAdImpl.d((MaxFullscreenAdImpl) this.name, this.target, this.extra, (Activity) this.activity);
                return;
        }
    }
}

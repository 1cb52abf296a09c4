/*
 * Runs one deferred action on the object passed as target, chosen by count, which acts as a case
 * selector rather than a quantity. Values 0 to 9 each pick a fixed class and call, and any other
 * value treats the target as a DialogTask. The target must be an instance of the type its case
 * casts to, or run() throws ClassCastException.
 */
package app.dispatch;

import android.view.View;

import app.host.HostCallback;
import app.ui.dialog.DialogTask;

import com.applovin.impl.adview.a_2;
import com.applovin.impl.v1_2;
import com.applovin.impl.z1_2;
import com.dalvevan.cast.universal.ui.activity.DriveImageActivity;
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity;
import com.inmobi.media.A0_2;
import com.inmobi.media.B0_2;
import com.inmobi.media.V8_2;
import com.inmobi.media.l9_2;
import com.inmobi.media.v6_2;

import java.util.HashMap;

public final class ActionRunnable2 implements Runnable {
    public final int count;
    public final Object target;

    /**
     * Arguments arrive target first and selector second.
     */
    public ActionRunnable2(Object target, int count) {
        this.count = count;
        this.target = target;
    }

    @Override
    public final void run() {
        int task = this.count;
        Object arg = this.target;
        switch (task) {
            case 0:
                A0_2.a((B0_2) arg);
                return;
            case 1:
                V8_2.z((V8_2) arg);
                return;
            case 2:
                l9_2.c((l9_2) arg);
                return;
            case 3:
                v6_2.b((v6_2) arg);
                return;
            case 4:
                a_2.u((a_2) arg);
                return;
            case 5:
                v1_2.g((v1_2) arg);
                return;
            case 6:
                z1_2.D((z1_2) arg);
                return;
            case 7:
                HostCallback.dispatch((HostCallback) arg);
                return;
            case 8:
                int defaultIndex = DriveImageActivity.defaultIndex;
                ((DriveImageActivity) arg).getOnBackPressedDispatcher().b();
                return;
            case 9:
                HashMap<Integer, View> itemViews = ImagePlayActivity.itemViews;
                ((ImagePlayActivity) arg).finish();
                return;
            default:
                ((DialogTask) arg).execute();
                return;
        }
    }
}

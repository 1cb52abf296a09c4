/*
 * A count of 0 calls L3_2.R(). Any other value only reads the static field a of
 * AlarmManagerSchedulerBroadcastReceiver and discards the value.
 */
package app.dispatch;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.inmobi.media.L3_2;

public final class SchedulerRunnable implements Runnable {
    public final int count;

    public SchedulerRunnable(int count) {
        this.count = count;
    }

    @Override
    public final void run() {
        switch (this.count) {
            case 0:
                L3_2.R();
                return;
            default:
                int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
        }
    }
}

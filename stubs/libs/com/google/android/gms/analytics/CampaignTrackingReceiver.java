// Stand-in for Google Analytics' CampaignTrackingReceiver (com.google.android.gms.analytics), which
// the served play-services-analytics no longer contains: it takes the install referrer broadcast
// and writes the referrer to the log, since no analytics service is reachable here.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("CampaignTrackingReceiver", "referrer=" + intent.getStringExtra("referrer"));
    }
}

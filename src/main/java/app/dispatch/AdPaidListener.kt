package app.dispatch

import app.ads.AppOpenState
import app.video.fetch.FetchListener
import com.android.billingclient.api.a_2
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.inmobi.media.pb_2
import com.inmobi.media.ub_2

/** Consolidates the small paid-event ad listeners. */
class AdPaidListener(val owner: Any, val payload: Any) : FetchListener, OnPaidEventListener {

    /**
     * The owner, payload and response are passed to ub_2.a unchanged.
     */
    override fun onResponse(state: a_2, details: List<*>) {
        ub_2.a(
            owner as ub_2,
            payload as pb_2,
            state,
            details,
        )
    }

    override fun onPaidEvent(adValue: AdValue) {
        val state = owner as AppOpenState
        val callback = state.onPaidEvent
        // When no callback is set, the paid event is dropped.
        if (callback != null) {
            val responseInfo = (payload as AppOpenAd).getResponseInfo()
            callback.invoke(adValue, responseInfo)
        }
        // The callback is cleared after the first paid event, so later events for the same state
        // invoke nothing.
        state.onPaidEvent = null
    }
}

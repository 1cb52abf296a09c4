/*
 * Forwards an app-open ad's paid event, together with that ad's response info, to the callback
 * stored on an AppOpenState.
 */
package app.dispatch

import app.ads.AppOpenState
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd

/** Consolidates the small paid-event ad listeners. */
class AdPaidListener(val owner: Any, val payload: Any) : OnPaidEventListener {

    override fun onPaidEvent(adValue: AdValue) {
        val state = owner as AppOpenState
        val callback = state.onPaidEvent
        if (callback != null) {
            val responseInfo = (payload as AppOpenAd).getResponseInfo()
            callback.invoke(adValue, responseInfo)
        }
        // The callback is cleared even when none was set, so each stored callback fires at most
        // once.
        state.onPaidEvent = null
    }
}

/*
 * Mutable state for one app-open ad, written by both the load callback and the content callback.
 */
package app.ads

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AppOpenState(val tag: String) {

    var ad: AppOpenAd? = null
    var showing: Boolean = false
    var loading: Boolean = false
    var loadCount: Int = 0
    var onPaidEvent: ((AdValue?, ResponseInfo?) -> Unit)? = null
}

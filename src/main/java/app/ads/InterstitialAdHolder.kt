/*
 * Shared mutable state for one interstitial, read and written by the tracker, load, content and
 * paid callbacks.
 */
package app.ads

import ad.InterstitialCallbacks
import android.app.Activity
import android.app.Application
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.lang.ref.WeakReference

internal class InterstitialAdHolder(
    val id: String
) {
    val activityTracker: ActivityTracker = ActivityTracker(this)

    var ad: InterstitialAd? = null
    var loading: Boolean = false
    var listener: InterstitialCallbacks? = null
    var currentActivity: Activity? = null
    var contentCallback: FullScreenContentCallback? = null
    var application: WeakReference<Application?>? = null
    /**
     * Starts true, is set false only when the ad shows, and goes back to true on whichever close
     * path runs first.
     */
    var finished: Boolean = true
}

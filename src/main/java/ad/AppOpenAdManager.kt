package ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.ads.AppOpenContentCallback
import app.ads.AppOpenLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * The app-open ad: loaded in the background (AdManager.appOpenAd holds it) and shown when the app
 * comes back to the foreground, through OpenAdLoadingDialog, or on the splash screen.
 */
object AppOpenAdManager {
    private const val TAG = "AppOpenAdManager"
    /** The loading dialog shows this long before the ad covers it. */
    private const val SHOW_DELAY_MS = 1000L

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Set while an interstitial is on screen (InterstitialContentCallback): no app-open ad then,
     * nor on a return to the app that left from it, so the two never show back to back.
     */
    @Volatile
    var forceDisabled = false
    val isForceDisabled: Boolean get() = forceDisabled
    val isForceStopAds: Boolean get() = forceDisabled

    /** True from the show until the ad is dismissed. */
    @Volatile
    var isShowingAd = false

    /** Loads that failed in a row; the screens stop preloading after three. */
    var consecutiveFailures = 0

    /** An app-open ad has been shown since the app started. */
    private var shownOnce = false

    private val state get() = AdManager.appOpenAd

    fun load3Count(): Int = consecutiveFailures

    fun canShowAd(screen: String): Boolean = isAbleToShow(screen, false)

    /**
     * An app-open ad may cover [screen] when ads are on and nothing is bought, config enables the
     * ad, no interstitial is due, no ad is on screen and one is loaded. Unless config repeats it,
     * it shows once a run; the splash screen's own ad is the first.
     */
    fun isAbleToShow(screen: String, fromSplash: Boolean): Boolean {
        val able = AdManager.shouldShowAds() && AdManager.appOpenAdEnabled && !forceDisabled &&
            !isShowingAd && !state.showing && state.ad != null &&
            (fromSplash || AdManager.appOpenRepeatedly || !shownOnce)
        Log.i(TAG, "isAbleToShow $screen: $able")
        return able
    }

    /** Loads the next ad unless one is loaded or loading, or ads are off. */
    fun loadAdWithDefaults(appCompatActivity: Activity) {
        if (state.loading || state.ad != null || !AdManager.shouldShowAds()) return
        state.loading = true
        AppOpenAd.load(appCompatActivity, state.tag, AdRequest.Builder().build(), AppOpenLoadCallback(state) { result ->
            consecutiveFailures = if (result is LoadAdError) consecutiveFailures + 1 else 0
        })
    }

    /** Drops a show that the loading dialog has not started yet. */
    fun cancelLoading() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Shows the loaded ad over [activity] after the loading dialog's moment; [onFinished] runs
     * once the ad is gone, or at once when there is none.
     */
    fun showAd(activity: Activity, onFinished: () -> Unit) {
        handler.postDelayed({
            showAdDirectly(activity, { value, _ -> value?.let { AdRevenueTracker.trackImpression(it, "AppOpen") } },
                {}, onFinished) { _ ->
                onFinished()
                loadAdWithDefaults(activity)
            }
        }, SHOW_DELAY_MS)
    }

    /**
     * Shows the loaded ad over [activity] now. Without one, [onFailed] runs; otherwise [onPaid]
     * gets the ad's revenue, [onClicked] a click, and [onDismissed] the end (true, or the show
     * error).
     */
    fun showAdDirectly(
        activity: Activity,
        onPaid: (AdValue?, ResponseInfo?) -> Unit,
        onClicked: () -> Any?,
        onFailed: () -> Unit,
        onDismissed: (Any?) -> Any?
    ) {
        val ad = state.ad
        if (ad == null || activity.isFinishing) {
            onFailed()
            return
        }
        state.onPaidEvent = onPaid
        isShowingAd = true
        ad.setFullScreenContentCallback(AppOpenContentCallback(state, { result ->
            isShowingAd = false
            onDismissed(result)
        }, { shownOnce = true }, { onClicked() }))
        ad.show(activity)
    }
}

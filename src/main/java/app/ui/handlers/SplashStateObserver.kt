/*
 * Drives the splash screen from the ordinals of SplashViewModel.State. Depending on the state, it
 * starts the app-open timeout, tries to show an app-open ad, sets the destroyed flag, hides the
 * animation, starts a short timer or moves to the next screen. Each branch that starts a timer
 * cancels the previous one first, so at most one SplashTimer runs. The ad branch writes new states
 * back into the same LiveData that this observer watches.
 */
package app.ui.handlers

import android.os.Bundle
import androidx.lifecycle.Observer
import com.dalvevan.cast.universal.ui.activity.SplashActivity
import app.cast.viewmodel.SplashViewModel
import ad.AdManager
import ad.AdRevenueTracker
import ad.AppOpenAdManager
import analytics.AnalyticsLogger
import app.ui.util.SwitchTask
import app.ui2.ViewActionHandler
import remote.market.analytics.AnalyticsManager

class SplashStateObserver(
    private val activity: SplashActivity
) : Observer<SplashViewModel.State> {
    override fun onChanged(value: SplashViewModel.State) {
        when (value.ordinal) {
            0 -> {
                val duration = AdManager.appOpenDuration
                // 未配置时默认10s
                val millis = (if (duration == 0) 10 else duration) * 1000L
                activity.cancelTimer()
                val timer = SplashTimer(millis, activity)
                activity.splashTimer = timer
                timer.start()
            }
            1 -> with(activity) {
                // destroyed is set before the checks, so it becomes true even when no ad is
                // attempted.
                destroyed.set(true)
                // If the app has already jumped or an app-open ad is showing, the branch leaves
                // the state unchanged.
                if (!jumped.get() && !AppOpenAdManager.isShowingAd) {
                    val viewModel = activity.viewModel

                    val isAbleToShow = AppOpenAdManager.isAbleToShow(packageName, true)
                    val stateLiveData = viewModel.stateLiveData

                    if (isAbleToShow) {
                        val bundle = Bundle()
                        AnalyticsManager.logEvent("app_open_user_trigger", bundle)
                        AnalyticsLogger.logFaEvent(bundle, "app_open_user_trigger")

                        // setValue notifies active observers, this one included, before the ad is
                        // requested.
                        stateLiveData.value = SplashViewModel.State.SHOWING_AD

                        // The revenue callback tracks only non-null values. A failure posts
                        // AD_FAILED, and the SwitchTask and ViewActionHandler built with codes 3
                        // and 6 are passed as the remaining handlers.
                        AppOpenAdManager.showAdDirectly(
                            activity,
                            { value, _ -> value?.let { AdRevenueTracker.trackImpression(it, "AppOpen") } },
                            SwitchTask(viewModel, 3),
                            { stateLiveData.postValue(SplashViewModel.State.AD_FAILED) },
                            ViewActionHandler(viewModel, 6)
                        )
                        // Returning here skips the AD_FAILED fallback below.
                        return
                    }
                    // When an ad cannot be shown, AD_FAILED is set right away.
                    stateLiveData.value = SplashViewModel.State.AD_FAILED
                }
            }
            2 -> activity.destroyed.set(false)
            3 -> activity.run {
                cancelTimer()
                hideSplashAnimation()
            }
            4 -> activity.run {
                cancelTimer()
                // A fixed 2000 ms timer replaces any running one.
                val timer = SplashTimer(2000L, activity)
                splashTimer = timer
                timer.start()
            }
            5 -> activity.apply {
                cancelTimer()
                hideSplashAnimation()
                jumpToNextScreen()
            }
            else -> activity.jumpToNextScreen()
        }
    }
}

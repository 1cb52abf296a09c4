/*
 * Base for the app's styled activities: it turns on edge-to-edge drawing and sends system bar
 * insets to a title bar and to an overridable hook. It also joins ForegroundTracker and AdManager
 * as a listener for exactly its created lifetime. On each return to the foreground the current
 * activity, other than SplashActivity, may show one shared open-ad loading dialog. On moving to
 * the background it preloads an app-open ad. Each resume shows the consent form, except on
 * SplashActivity, and refreshes purchase status.
 */
package com.dalvevan.cast.universal.ui.activity

import ad.AdManager
import ad.AppOpenAdManager
import ad.FeatureGate
import ad.RateManager
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.view.OpenAdLoadingDialog
import app.consent.AutoConnectState
import app.consent.ConsentManager.showConsentForm
import remote.common.ui.BaseBindingActivity
import stats.AppUsageStats
import tracking.ForegroundTracker

abstract class BaseStyleActivity<VB : ViewBinding> : BaseBindingActivity<VB>(), AdManager.AdStateListener,
    ForegroundTracker.Listener {

    var adShowing = false

    companion object LoadingDialogHolder {
        /**
         * One dialog instance is shared by every activity. It is created lazily under a lock, so
         * concurrent first calls still get one object.
         */
        val openAdDialog: OpenAdLoadingDialog by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OpenAdLoadingDialog() }
        fun getDialog(): OpenAdLoadingDialog = openAdDialog
    }

    override fun onMoveToForeground() {
        // Every registered activity hears the callback, but only the one ForegroundTracker reports
        // as current acts on it, and never SplashActivity.
        if (ForegroundTracker.currentActivity() == this && this::class != SplashActivity::class) {
            if (adShowing) return
            adShowing = false
            // The first foreground event only sets isConnectedOnce. Later events report
            // onAppForeground to AppUsageStats.
            val isAutoConnectToGuideShowingAds2 = AutoConnectState.isConnectedOnce
            if (!isAutoConnectToGuideShowingAds2) {
                AutoConnectState.isConnectedOnce = true
            } else {
                AppUsageStats.onAppForeground()
            }
            // ConnectActivity with the SP_IS_GUIDE_CONFIGURATION preference set to true gets no
            // open-ad dialog.
            val isGuide = this::class == ConnectActivity::class && AutoConnectState.prefs().preferences
                .getBoolean("SP_IS_GUIDE_CONFIGURATION", false)
            if (!isGuide) {
                val dialog = LoadingDialogHolder.getDialog()
                // The shared dialog is dismissed if still added, because a fragment already added
                // cannot be shown a second time.
                if (dialog.isAdded) {
                    dialog.dismiss()
                }
                if (AppOpenAdManager.canShowAd(localClassName)) {
                    LoadingDialogHolder.getDialog().show(supportFragmentManager, "OpenAdLandingPage")
                }
            }
        }
    }

    /**
     * Final, so subclasses cannot change it. adShowing takes AppOpenAdManager.isForceDisabled, and
     * a true value makes the next onMoveToForeground return early.
     */
    final override fun onMoveToBackground() {
        adShowing = AppOpenAdManager.isForceDisabled
        // The preload runs only while load3Count is 3 or less and some activity is current.
        if (ForegroundTracker.currentActivity() != null && AppOpenAdManager.load3Count() <= 3) {
            AppOpenAdManager.loadAdWithDefaults(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // The contains check keeps the activity from being listed twice. onDestroy removes it
        // again.
        if (!ForegroundTracker.listeners.contains(this as ForegroundTracker.Listener)) {
            ForegroundTracker.listeners.add(this as ForegroundTracker.Listener)
        }
        // Hand the system bar insets to the title bar and to the subclass
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            getTitleBarView()?.apply { setPadding(paddingLeft, systemBars.top, paddingRight, paddingBottom) }
            applyWindowInsets(systemBars)
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
        AdManager.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AdManager.removeListener(this)
        AppOpenAdManager.cancelLoading()
        RateManager.release()
        FeatureGate.release()
        if (ForegroundTracker.listeners.contains(this as ForegroundTracker.Listener)) {
            ForegroundTracker.listeners.remove(this as ForegroundTracker.Listener)
        }
    }

    override fun onResume() {
        super.onResume()
        // The consent form is requested on each resume except on SplashActivity.
        if (this::class != SplashActivity::class) {
            showConsentForm(this)
        }
        SubscribeManager.refreshPurchaseStatus()
    }

    open fun getTitleBarView(): View? = null

    open fun applyWindowInsets(insets: Insets) {
    }
}

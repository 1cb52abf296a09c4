/*
 * Shows an app-open ad over the top activity when the app returns to the foreground, and preloads
 * one when the app leaves. Each instance registers with GsonProvider in onCreate and unregisters
 * in onDestroy. If the app moves to the background while AppOpenAdManager.forceDisabled is set,
 * the next foreground callback on that instance returns early.
 */
package com.dalvevan.cast.universal.ui.activity

import ad.AppOpenAdManager
import android.os.Bundle
import appcore.BaseActivity
import tracking.ForegroundTracker as GsonProvider
import com.dalvevan.cast.universal.ui.view.OpenAdLoadingDialog
import app.consent.AutoConnectState
import logging.DebugLogger
import stats.AppUsageStats

abstract class BaseOpenAdActivity : BaseActivity(), GsonProvider.AppStateListener {

    companion object {
        /**
         * Held in the companion, so every subclass instance shares one dialog.
         */
        private val adDialog = lazy { OpenAdLoadingDialog() }
    }

    private var wasInBackground = false
      final override fun onMoveToForeground() {
          DebugLogger.log("onMoveToForeground ", localClassName, "msg")
        // Every registered activity gets this callback, but only the current one goes on, and
        // never SplashActivity.
        if (GsonProvider.currentActivity() !== this || this::class == SplashActivity::class)
            return
          if (wasInBackground) {
              return
          }
        wasInBackground = false
          // The first foreground after the flag is false only sets the flag. Later ones are
          // reported to AppUsageStats.
          if (!AutoConnectState.foregroundEntered) {
              AutoConnectState.foregroundEntered = true
          } else {
              AppUsageStats.onAppForeground()
          }
        // The shared dialog is dismissed first, so it is never shown while it is still added.
        if (adDialog.value.isAdded) {
            adDialog.value.dismiss()
        }
        if (AppOpenAdManager.isAbleToShow(localClassName, false)) {
            adDialog.value.show(supportFragmentManager, "OpenAdLandingPage")
        }
    }

      final override fun onMoveToBackground() {
          DebugLogger.log("onMoveToBackground ", localClassName, "msg")
        if (AppOpenAdManager.forceDisabled) {
            wasInBackground = true
        }else{
            wasInBackground = false
        }
          // Loading stops after more than three failures in a row: at 3 it still loads, at 4 it
          // does not.
          if (GsonProvider.currentActivity() != null  && AppOpenAdManager.consecutiveFailures <= 3) {
              AppOpenAdManager.loadAdWithDefaults(appCompatActivity = this)
          }
      }

      override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!GsonProvider.listeners.contains(this)) GsonProvider.listeners.add(this)
    }

      final override fun onDestroy() {
        super.onDestroy()
        if (GsonProvider.listeners.contains(this)) GsonProvider.listeners.remove(this)
    }
}

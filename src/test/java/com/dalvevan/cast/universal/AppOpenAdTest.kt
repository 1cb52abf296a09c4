/*
 * Builds the splash and home screens with Robolectric controllers so the home screen can be
 * stopped and started again. It then watches the fragment tagged for the app-open ad and the
 * number of revenue log lines. The first return must add exactly one impression and close the
 * page. The second return comes while an interstitial is up and must open no page.
 */
package com.dalvevan.cast.universal

import ad.RateManager
import android.os.Looper
import androidx.startup.InitializationProvider
import app.consent.AutoConnectState
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import tracking.ForegroundTracker

/**
 * Coming back to the app shows the app-open ad over the home screen once and reports
 * its revenue; a return while an interstitial is on screen shows none.
 */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {

    private fun adsShown() = ShadowLog.getLogsForTag("AnalyticsManagerGP").count { it.msg.startsWith("ad_impression_revenue") }

    private fun openAdPage(home: MainActivity) = home.supportFragmentManager.findFragmentByTag("OpenAdLandingPage")

    @Test
    fun returningToTheAppShowsTheAppOpenAdOnceAndNoneAfterAnInterstitial() {
        MarketSteps.phone()
        // Sets up the androidx startup provider so its initializers have run before the splash
        // screen starts.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // The guide counts as finished, so the splash screen's next activity is the home screen
        // and not the guide.
        AutoConnectState.prefs().prefs.edit().putBoolean("SP_IS_FINISH_GUIDE", true).commit()
        val launcher = TestApp.context.packageManager.getLaunchIntentForPackage(TestApp.context.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup()
        // Six seconds on the clock let the splash screen start its next activity before it is
        // read.
        TestApp.idle(6000)
        val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        splash.pause().stop().destroy()
        val home = controller.get()
        TestApp.idle(1000)

        val before = adsShown()
        // Stopping the controller and then starting it again stands for leaving the app and coming
        // back.
        controller.pause().stop()
        TestApp.idle(1000)
        controller.start().resume()
        TestApp.idle(100)
        assertNotNull(openAdPage(home))
        TestApp.waitUntil("the app-open ad shown") { adsShown() > before }
        TestApp.idle(1000)
        // Exactly one more impression for one return; once the ad has shown, its page is gone.
        assertEquals(before + 1, adsShown())
        assertNull(openAdPage(home))

        RateManager.prepare(RateManager.Placement.CONNECT_SUCCESS)
        TestApp.idle(100)
        RateManager.show(RateManager.Placement.CONNECT_SUCCESS)
        // Runs a single main-looper task so the interstitial's show has begun before the app is
        // sent to the background.
        shadowOf(Looper.getMainLooper()).runOneTask()
        // Here the foreground state is switched on ForegroundTracker directly, not through the
        // activity's lifecycle.
        ForegroundTracker.moveToBackground()
        TestApp.idle(1000)
        ForegroundTracker.moveToForeground()
        TestApp.idle(100)
        assertNull(openAdPage(home))
    }
}

package com.dalvevan.cast.universal

import ad.AppOpenAdManager
import ad.RateManager
import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The interstitial's rules at a placement: it shows once loaded, and its close hands back to the
 * screen and lets app-open ads show again; a second one within the placement's interval (22 s at
 * the offer's close) is skipped and the screen goes on at once.
 */
@RunWith(RobolectricTestRunner::class)
class InterstitialRulesTest {

    private fun impressions() = ShadowLog.getLogsForTag("AnalyticsManagerGP").count { it.msg.startsWith("tutorial_offer_pop_user_impression") }

    @Test
    fun anInterstitialShowsAtMostOncePerIntervalAndHandsBackWhenClosed() {
        MarketSteps.phone()
        Robolectric.buildActivity(Activity::class.java).setup()
        var closed = 0
        fun showAtOfferClose() {
            RateManager.prepare(RateManager.Placement.PRO_DISCOUNT_CLOSE)
            TestApp.idle(100)
            RateManager.show(RateManager.Placement.PRO_DISCOUNT_CLOSE, { closed++ }, 22)
        }

        showAtOfferClose()
        TestApp.idle(100)
        assertEquals(1 to 1, impressions() to closed)
        assertFalse(AppOpenAdManager.forceDisabled)

        showAtOfferClose()
        assertEquals(1 to 2, impressions() to closed)
    }
}

/*
 * Runs one first run with Robolectric. Closing the guide starts the paywall for a result, and the
 * test starts that screen itself. At the end it hands the paywall's result code and intent back to
 * the guide by hand, because nothing links the two screens. The checks read the dialog's views,
 * the purchase result and the log lines under the analytics tag.
 */
package com.dalvevan.cast.universal

import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.view.ProDiscountDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import remote.market.iap.PurchaseResult

/**
 * A first run ends at the paywall; back there offers the discounted weekly plan,
 * whose Continue buys it (the store's flow is cancelled); declining the offer closes the paywall
 * after the offer-close interstitial, and the guide goes on to the home screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class DiscountOfferTest {

    @Test
    fun guideUsersGetTheDiscountOfferOnBackAndItsCloseShowsTheInterstitial() {
        MarketSteps.phone("universal_cast_remove_ad_price_1" to "[]")
        val rate = MarketSteps.toRatePage()
        val guide = rate.requireActivity()
        rate.binding!!.ivClose.performClick()
        // The request is kept so that its intent can be matched when the result is returned at the
        // end.
        val request = shadowOf(guide).nextStartedActivityForResult
        val paywall = TestApp.start(request.intent) as SubscribeActivity
        TestApp.idle(100)

        // Back on the paywall shows the offer dialog instead of closing. Idling lets the fragment
        // be added so that it can be found by its tag.
        paywall.onBackPressed()
        TestApp.idle(100)
        val offer = paywall.supportFragmentManager.findFragmentByTag("ProDiscountDialog") as ProDiscountDialog
        assertEquals("$2.99", offer.binding!!.tvOriginalPrice.text.toString())
        offer.binding!!.btnContinue.performClick()
        TestApp.idle(100)
        // A cancelled result shows that Continue started a purchase.
        assertEquals(PurchaseResult.USER_CANCELLED, MarketSteps.purchases(paywall).purchaseResult.value)
        assertTrue(ShadowLog.getLogsForTag("AnalyticsManagerGP").any { it.msg.startsWith("purchase_week_offer_subscription") })

        offer.binding!!.btnClose.performClick()
        TestApp.idle(100)
        assertTrue(ShadowLog.getLogsForTag("AnalyticsManagerGP").any { it.msg.startsWith("tutorial_offer_pop_user_impression") })
        assertTrue(paywall.isFinishing)
        // The guide only finishes and starts the home screen once it receives the paywall's result
        // for the same intent.
        shadowOf(guide).receiveResult(request.intent, shadowOf(paywall).resultCode, shadowOf(paywall).resultIntent)
        assertTrue(guide.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
    }
}

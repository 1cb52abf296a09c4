package com.dalvevan.cast.universal

import android.content.Intent
import android.view.View
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.view.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import remote.common.ui.BaseBindingActivity
import remote.market.iap.PurchaseResult

/**
 * The crown on the home screen opens the paywall, which lists the plans in the order
 * remote config gives, with the store's prices; its close button appears after 2 s, terms and
 * privacy open, restore finds nothing, and buying a plan ends unpaid (the store's flow is
 * cancelled): the paywall stays usable (no endless spinner) and nothing unlocks.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {

    @Test
    fun homeCrownOpensThePaywallWhoseUnpaidPurchaseUnlocksNothing() {
        MarketSteps.phone(
            "universal_cast_remove_ad_price_1" to "[]",
            "universal_cast_subscription_order" to "[\"Year\",\"Week\",\"Lifetime\"]"
        )
        val home = TestApp.home()
        home.binding.ivPro.performClick()
        val paywall = MarketSteps.next(home) as SubscribeActivity
        TestApp.idle(100)
        assertEquals(listOf("Yearly $29.99", "Weekly $2.99", "Lifetime $39.99"), MarketSteps.rows(paywall))

        val close = paywall.findViewById<View>(R.id.ivLeft)
        assertEquals(View.GONE, close.visibility)
        TestApp.idle(2000)
        assertEquals(View.VISIBLE, close.visibility)

        paywall.findViewById<View>(R.id.btn_term_of_use).performClick()
        assertEquals(BaseBindingActivity.TERMS_OF_USE_URL, shadowOf(paywall).nextStartedActivity.dataString)
        Thread.sleep(600)
        paywall.findViewById<View>(R.id.btn_privacy_policy).performClick()
        val privacy = shadowOf(paywall).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to BaseBindingActivity.PRIVACY_POLICY_URL, privacy.action to privacy.dataString)

        Thread.sleep(600)
        paywall.findViewById<View>(R.id.btn_restore).performClick()
        TestApp.idle(100)
        assertEquals(paywall.getString(R.string.restore_purchase_none), ShadowToast.getTextOfLatestToast())

        MarketSteps.tapPlan(paywall, 0)
        TestApp.idle(100)
        assertEquals(PurchaseResult.USER_CANCELLED, MarketSteps.purchases(paywall).purchaseResult.value)
        assertFalse(paywall.isFinishing)
        assertTrue(paywall.supportFragmentManager.fragments.none { it is LoadingDialog })
        assertFalse(SubscribeManager.hasAnyPurchase())
    }
}

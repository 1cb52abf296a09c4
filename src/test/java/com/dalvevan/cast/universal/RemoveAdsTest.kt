package com.dalvevan.cast.universal

import ad.AdManager
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remote.market.iap.IAPManager
import remote.market.iap.PurchaseResult

/**
 * Where the remove-ads price is offered, the crown opens the remove-ads offer with the
 * lifetime product's price; buying ends unpaid (cancelled) and the offer stays; a purchase the
 * store hands over (set by this test) fails the app's own signature check, so the ads stay. Back
 * does nothing until the close button shows, 2 s in; that button closes the offer.
 */
@RunWith(RobolectricTestRunner::class)
class RemoveAdsTest {

    @Test
    fun removeAdsOfferBuysTheLifetimeProductAndTheAppRefusesAnUnsignedPurchase() {
        MarketSteps.phone("universal_cast_remove_ad_price_1" to "[\"ww\"]")
        val home = TestApp.home()
        home.binding.ivPro.performClick()
        val offer = MarketSteps.next(home) as SmallPaymentActivity
        assertEquals("$39.99", offer.binding.tvPrice.text.toString())

        offer.onBackPressed()
        assertFalse(offer.isFinishing)
        offer.binding.btnSub.performClick()
        TestApp.idle(100)
        assertEquals(PurchaseResult.USER_CANCELLED, offer.viewModelResult())
        assertTrue(offer.binding.btnSub.isEnabled)
        TestApp.idle(2000)
        assertEquals(View.VISIBLE, offer.binding.titleView.leftImg.visibility)

        BillingClient.setTestPurchase(Purchase(
            """{"orderId":"GPA.1","productId":"com.dalvevan.universal.cast.lifetime.1","purchaseToken":"t1","purchaseState":0}""",
            "c2lnbmVk"))
        offer.binding.btnSub.performClick()
        TestApp.idle(100)
        assertFalse(IAPManager.isPurchased("com.dalvevan.universal.cast.lifetime.1"))
        assertFalse(SubscribeManager.hasAnyPurchase())
        assertTrue(AdManager.shouldShowAds())
        offer.binding.titleView.leftImg.performClick()
        assertTrue(offer.isFinishing)
    }

    private fun SmallPaymentActivity.viewModelResult() =
        androidx.lifecycle.ViewModelProvider(this)[viewmodel.PaymentViewModel::class.java].purchaseResult.value
}

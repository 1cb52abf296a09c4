/*
 * Runs the billing wrapper against a plain Application and a bare Activity, with the store's next
 * purchase set through BillingClient.setTestPurchase. A listener gathers every purchase result.
 * The count after two purchase calls for one product shows whether the second call started a flow.
 */
package com.dalvevan.cast.universal

import android.app.Activity
import android.app.Application
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import remote.market.iap.IAPListener
import remote.market.iap.IAPManager
import remote.market.iap.PurchaseResult

/**
 * The purchase-state rules of the billing wrapper (IAPManager over BillingClientLifecycle), with the
 * app's own placeholder key: a pending purchase unlocks nothing and blocks a second flow for the
 * same product until the store settles it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingRulesTest {

    @Test
    fun aPendingPurchaseUnlocksNothingAndStartsNoSecondFlow() {
        val monthly = "com.dalvevan.universal.cast.sub.monthly"
        // One in-app product and one subscription; the checks below touch only the subscription.
        IAPManager.init(TestApp.context, arrayOf("com.dalvevan.universal.cast.lifetime"), arrayOf(monthly), "YOUR_PLAY_LICENSE_KEY")
        val results = ArrayList<PurchaseResult>()
        IAPManager.registerListener(object : IAPListener {
            override fun onPurchaseStatus() {}
            override fun onProductPrice(sku: String, price: String?) {}
            override fun onProductPriceAmount(sku: String, price: Long?) {}
            override fun onPurchaseResult(result: PurchaseResult) {
                results += result
            }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        TestApp.idle()
        // The price is read only after idling, once the product details have arrived.
        assertEquals("$6.99", IAPManager.getPrice(monthly))

        // The JSON's state field marks this purchase as pending; it carries token p1 and an empty
        // signature.
        BillingClient.setTestPurchase(Purchase("""{"productId":"$monthly","purchaseToken":"p1","purchaseState":4}""", ""))
        IAPManager.purchase(activity, monthly)
        TestApp.idle()
        // A pending purchase does not count as bought.
        assertFalse(IAPManager.isPurchased(monthly))
        IAPManager.purchase(activity, monthly)
        TestApp.idle()
        // Only the first call reported a result; the second, made while the first was still
        // pending, reported none.
        assertEquals(1, results.size)
    }
}

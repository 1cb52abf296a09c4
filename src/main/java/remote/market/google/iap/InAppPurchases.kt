/*
 * Suspends until the "inapp" purchase query yields its list of purchases.
 */
package remote.market.google.iap

import com.android.billingclient.api.Purchase
import coroutine.awaitValue

suspend fun BillingController.inAppPurchases(): List<Purchase> = awaitValue(queryPurchasesAsync("inapp"))

/*
 * Suspends until the "subs" purchase query yields its list of purchases.
 */
package remote.market.google.iap

import com.android.billingclient.api.Purchase
import coroutine.awaitValue

suspend fun BillingController.subPurchases(): List<Purchase> = awaitValue(queryPurchasesAsync("subs"))

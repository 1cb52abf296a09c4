/*
 * Suspends until the "subs" product details query yields its product list.
 */
package remote.market.google.iap

import billing.ProductInfo
import coroutine.awaitValue

suspend fun BillingController.subDetails(): List<ProductInfo> = awaitValue(queryProductDetailsAsync("subs"))

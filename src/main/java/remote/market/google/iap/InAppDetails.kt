/*
 * Suspends until the "inapp" product details query yields its product list.
 */
package remote.market.google.iap

import billing.ProductInfo
import coroutine.awaitValue

suspend fun BillingController.inAppDetails(): List<ProductInfo> = awaitValue(queryProductDetailsAsync("inapp"))

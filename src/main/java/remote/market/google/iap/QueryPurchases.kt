/*
 * Wraps the billing client's purchase query for one product type as a flow that emits a single
 * list and then completes. queryPurchasesFlow hands its producer scope to queryPurchases, which
 * sends the callback's list and closes the channel. A -2 response is retried on the controller's
 * scope without suspended purchases.
 */
package remote.market.google.iap

import billing.PurchaseQuery
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

private suspend fun queryPurchases(
    type: String,
    controller: BillingController, scope: ProducerScope<List<Purchase>>,
    includeSuspended: Boolean,
) {
    // Suspended purchases are requested only for "subs" and only when the flag is set.
    val params = PurchaseQuery.Builder().run {
        includeSuspended = false
        productType = type
        if (includeSuspended) {
            if (type == "subs") {
                this.includeSuspended = true
            }
        }
        build()
    }
    controller.billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
        controller.log("queryPurchasesAsync(includeSuspended=$includeSuspended) -> responseCode: ${billingResult.responseCode}\uff0cdebugMessage:${billingResult.debugMessage}")
        // Query rejected: retry without including suspended purchases
        if (billingResult.responseCode == -2) {
            controller.scope.launch { queryPurchases(type, controller, scope, false) }
            return@queryPurchasesAsync
        }
        scope.trySend(purchases)
        scope.close()
    }
}

internal fun BillingController.queryPurchasesFlow(type: String): Flow<List<Purchase>> =
    callbackFlow {
        // No query runs here: an empty list is emitted and the flow closed, and awaitClose is
        // still needed because callbackFlow requires it.
        if (!billingClient.isReady()) {
            trySend(emptyList())
            close()
            log("queryPurchasesAsync fail -> billingClient.isReady: false")
            awaitClose()
        } else {
            queryPurchases(type, this@queryPurchasesFlow, this, true)
            awaitClose()
        }
    }

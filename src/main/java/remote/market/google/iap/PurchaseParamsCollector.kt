/*
 * Collector that, for each non-null purchase, copies its c() token into a subscription update
 * attached to paramsBuilder.c; a null purchase leaves the builder unchanged.
 */
package remote.market.google.iap

import android.text.TextUtils

import H4.BillingFlowParams

import com.android.billingclient.api.Purchase

import Fb.FlowCollector

internal class PurchaseParamsCollector(
    private val paramsBuilder: BillingFlowParams.Builder
) : FlowCollector<Purchase?> {

    override suspend fun emit(value: Purchase?) {
        value?.let {
            val oldToken: String? = it.c()
            val hasOldToken: Boolean = !TextUtils.isEmpty(oldToken)

            val oldPurchase = BillingFlowParams.SubscriptionUpdateParams()
            // no original external transaction id is ever set
            val hasTransactionId = !TextUtils.isEmpty(null)

            require(!hasOldToken || !hasTransactionId) {
                "Please provide Old SKU purchase information(token/id) " +
                    "or original external transaction id, not both."
            }

            // hasTransactionId is always false, so the first check always passes and this one
            // throws IllegalArgumentException whenever the token is null or empty.
            require(hasOldToken || hasTransactionId) {
                "Old SKU purchase information(token/id) " +
                    "or original external transaction id must be provided."
            }

            with(oldPurchase) {
                a = oldToken
            }
            // A new update builder replaces any earlier paramsBuilder.c and carries the token
            // through oldPurchase.a.
            paramsBuilder.c = BillingFlowParams.SubscriptionUpdateParams.Builder().also { builder ->
                builder.a = oldPurchase.a
            }
        }
    }
}

/*
 * Collector that, on each emitted purchase list, ignores the list and forwards to flow the first
 * purchase in controller.skuPurchaseMap whose state is SKU_STATE_PURCHASED_AND_ACKNOWLEDGED, or
 * null if there is none.
 */
package remote.market.google.iap

import com.android.billingclient.api.Purchase

import Fb.FlowCollector

internal class CheckUpgradeSubCollector(
    private val controller: BillingController,
    private val flow: FlowCollector<Purchase?>
) : FlowCollector<List<@JvmSuppressWildcards Purchase>> {

    override suspend fun emit(value: List<Purchase>) {
        val purchase: Purchase? = controller.skuPurchaseMap.values
            .firstOrNull {
                controller.getSkuState(it) == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
            }
        flow.emit(purchase)
    }
}

/*
 * Suspend lambda that consumes the purchase with purchaseToken when the client is ready and the
 * token belongs to a consumable product, and otherwise reports code 6 at once; the async result
 * goes through handleConsumeResult.
 */
package remote.market.google.iap

import Cb.CoroutineScope

import H4.BillingClient
import H4.ConsumeParams

import com.android.billingclient.api.BillingResult

internal class ConsumeFlowLambda(
    private val controller: BillingController,
    private val purchaseToken: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Requires a stored purchase whose c() equals the token and whose first a() entry is in
        // consumeSkus.
        val isReadyByOtherProcess: Boolean = controller.skuPurchaseMap.values.any {
            it.c() == purchaseToken && controller.consumeSkus.contains(it.a().first())
        }
        val billingClient: BillingClient = controller.billingClient
        if (billingClient.isReady && isReadyByOtherProcess && !controller.consumeFlowProcess) {
            controller.billingFlowInProcess = true
            val consumePurchaseToken: String? = purchaseToken
            if (consumePurchaseToken == null) {
                throw IllegalArgumentException("Purchase token must be set")
            }
            val consumeParams: ConsumeParams = ConsumeParams().apply {
                a = consumePurchaseToken
            }
            billingClient.consumeAsync(consumeParams) { result, token ->
                handleConsumeResult(controller, result, token)
            }
        } else {
            // BillingResponseCode.ERROR
            controller.notifyLaunchConsumeResult(purchaseToken, 6)
        }
    }

    companion object {
        /**
         * Removes matching map entries only on code 0, and does so through a filtered copy so the
         * map is not changed while it is iterated; every code is then reported, and a null token
         * throws.
         */
        fun handleConsumeResult(c: BillingController, res: BillingResult, token: String?) {
            if (res.a == 0) {
                val purchaseToBeConsumed = c.skuPurchaseMap.filterValues { it.c() == token }
                purchaseToBeConsumed.forEach { c.skuPurchaseMap.remove(it.key) }
            }
            c.notifyLaunchConsumeResult(token!!, res.a)
        }
    }
}

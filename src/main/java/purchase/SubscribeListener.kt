package purchase

import com.dalvevan.cast.universal.subscribe.SubscribeManager
import remote.market.iap.IAPListener
import remote.market.iap.PurchaseResult

/**
 * Registered with IAPManager at start-up (CastApp): hands each billing event to the listeners of
 * [SubscribeManager]. A price arriving counts as a product-details update.
 */
class SubscribeListener : IAPListener {

    override fun onPurchaseStatus() {
        SubscribeManager.listeners.forEach { it.onPurchaseStatus() }
    }

    override fun onProductPrice(sku: String, price: String?) {
        SubscribeManager.listeners.forEach { it.onProductDetailsStatus() }
    }

    override fun onProductPriceAmount(sku: String, price: Long?) {
    }

    /** The billing result carries no product id; the one purchased so far (or "") is passed on. */
    override fun onPurchaseResult(result: PurchaseResult) {
        val productId = SubscribeManager.getPurchasedProductId()
        SubscribeManager.listeners.forEach { it.onPurchaseResult(productId, result) }
    }
}

package remote.market.iap

/**
 * Billing events an [IAPManagerBase] hands to its registered listeners.
 */
interface IAPListener {
    /** A product's purchased state changed; the call carries no SKU, so read isPurchased again. */
    fun onPurchaseStatus()

    fun onProductPrice(sku: String, price: String?)

    fun onProductPriceAmount(sku: String, price: Long?)

    fun onPurchaseResult(result: PurchaseResult)
}

package remote.market.google.iap

import remote.market.iap.PurchaseResult

/**result data for pay*/
data class BillingResult(
    var purchaseResult: PurchaseResult,
    var sku: String,
    var offerId: String = "",
    var priceMinAmountMicros: Long = 0L,
    var priceMaxAmountMicros: Long = 0L,
    var priceCurrencyCode: String = "",
)

package remote.market.iap

/**
 * Outcome of a purchase flow, as IAPManagerGP.convertResult reads the billing response code.
 */
enum class PurchaseResult {
    SUCCESS,
    USER_CANCELLED,
    FAILED
}

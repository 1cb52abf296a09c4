/*
 * Integer billing response codes held as mutable companion properties. IAPManagerGP's
 * convertResult compares against the literals 0 and 1, which equal OK and USER_CANCELED here.
 */
package remote.market.google.iap

class BillingResultCode {
    companion object {
        var OK = 0
        var USER_CANCELED = 1
        var SERVICE_UNAVAILABLE = 2
        var BILLING_UNAVAILABLE = 3
        var ITEM_UNAVAILABLE = 4
        var DEVELOPER_ERROR = 5
        var ERROR = 6
        var ITEM_ALREADY_OWNED = 7
        var ITEM_NOT_OWNED = 8
        var SERVICE_DISCONNECTED = -1
        var FEATURE_NOT_SUPPORTED = -2
        var SERVICE_TIMEOUT = -3
    }
}

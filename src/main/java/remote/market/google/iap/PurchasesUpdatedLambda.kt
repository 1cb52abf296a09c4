/*
 * Suspend lambda that handles a purchases-updated callback: it passes any purchases to the
 * controller, reports the response code as the launch result, and logs the code with a readable
 * name.
 */
package remote.market.google.iap

import Cb.CoroutineScope

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

internal class PurchasesUpdatedLambda(
    private val purchases: List<Purchase>?,
    private val controller: BillingController,
    private val result: BillingResult,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null list skips handling and the status notice, but the launch result below is still
        // reported.
        purchases?.let {
            controller.handlePurchases(it)

            // handlePurchases runs for any code, but status is notified only on code 0.
            if (result.a == 0) {
                controller.notifyPurchaseStatus()
            }
        }

        controller.notifyLaunchBillingResult(result.a)

        val code: Int = result.a
        val codeMsg: String =
            when (code) {
                0 -> "BillingResponseCode.OK"
                -1 -> "BillingResponseCode.SERVICE_DISCONNECTED"
                -2 -> "BillingResponseCode.FEATURE_NOT_SUPPORTED"
                -3 -> "BillingResponseCode.SERVICE_TIMEOUT"
                2 -> "BillingResponseCode.SERVICE_UNAVAILABLE"
                3 -> "BillingResponseCode.BILLING_UNAVAILABLE"
                4 -> "BillingResponseCode.ITEM_UNAVAILABLE"
                5 -> "BillingResponseCode.DEVELOPER_ERROR"
                6 -> "BillingResponseCode.ERROR"
                7 -> "BillingResponseCode.ITEM_ALREADY_OWNED"
                8 -> "BillingResponseCode.ITEM_NOT_OWNED"
                12 -> "BillingResponseCode.NETWORK_ERROR"
                else -> ""
            }
        val msg: String = result.c

        controller.log("onPurchasesUpdated -> code= $code, codeMsg:$codeMsg,  msg= $msg , purchaseList: ${purchases?.size ?: 0}")
    }
}

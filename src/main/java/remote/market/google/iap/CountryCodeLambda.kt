/*
 * Suspend lambda that requests the billing config through billingClient.d and stores its a value
 * as the controller's country code.
 */
package remote.market.google.iap

import Cb.CoroutineScope

import H4.BillingClient
import H4.BillingConfig

import com.android.billingclient.api.BillingResult

internal class CountryCodeLambda(
    private val controller: BillingController
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val billingClient: BillingClient = controller.billingClient
        billingClient.d { res, config ->
            handleCountryCodeResult(controller, res, config)
        }
    }

    companion object {
        /**
         * Only code 0 writes countryCode, and a null config stores null; any other code leaves the
         * earlier value.
         */
        fun handleCountryCodeResult(
            c: BillingController, res: BillingResult, result: BillingConfig?
        ) {
            if (res.a == 0) {
                c.countryCode = result?.a
            }
        }
    }
}

/*
 * Suspend lambda that ignores its scope and asks the controller to refresh product details.
 */
package remote.market.google.iap

import Cb.CoroutineScope

internal class RefreshProductDetailsLambda(
    private val controller: BillingController
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        controller.refreshProductDetails()
    }
}

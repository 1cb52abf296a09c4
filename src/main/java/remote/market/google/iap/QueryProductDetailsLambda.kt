/*
 * Producer block for a callback flow that queries product details for every configured SKU of the
 * given type and emits a single list before closing. When the client is not ready, it emits an
 * empty list and closes at once. Otherwise it builds and checks the query parameters, and the
 * async callback handleProductDetailsResult sends the result and closes the channel. Either way,
 * awaitClose holds the producer suspended until the channel is closed.
 */
package remote.market.google.iap

import Eb.ProducerScope
import Eb.awaitClose

import H4.BillingClient
import H4.ProductDetails
import H4.QueryProductDetailsParams
import H4.QueryProductDetailsResult

import com.android.billingclient.api.BillingResult

import com.google.android.gms.internal.play_billing.zzbw

internal class QueryProductDetailsLambda(
    private val controller: BillingController,
    private val type: String
) : suspend (ProducerScope<List<ProductDetails>>) -> Unit {

    override suspend fun invoke(producerSc: ProducerScope<List<ProductDetails>>) {
        val billingClient: BillingClient = controller.billingClient
        val readyToQuery: Boolean = billingClient.isReady
        if (readyToQuery) {

            val productList: MutableList<QueryProductDetailsParams.Product> = mutableListOf()
            var productBuilder: QueryProductDetailsParams.Product.Builder
            // in-app queries cover consumable and non-consumable products
            val skuList: List<String> = if (type == "inapp") {
                controller.consumeSkus + controller.inAppSkus
            } else {
                controller.subSkus
            }
            for (skuId: String in skuList) {
                productBuilder = QueryProductDetailsParams.Product.Builder()
                productBuilder.b = type
                productBuilder.a = skuId
                if ("first_party" == productBuilder.b) {
                    throw IllegalArgumentException("Serialized doc id must be provided for first party products.")
                }
                if (productBuilder.a == null) {
                    throw IllegalArgumentException("Product id must be provided.")
                }
                if (productBuilder.b == null) {
                    throw IllegalArgumentException("Product type must be provided.")
                }
                productList.add(QueryProductDetailsParams.Product(productBuilder))
            }

            val paramsBuilder = QueryProductDetailsParams.Builder()
            // An empty SKU list throws here, out of invoke, before any value is sent.
            if (productList.isEmpty()) {
                throw IllegalArgumentException("Product list cannot be empty.")
            }
            // Every product here gets the same type, so this set holds at most one entry and the
            // check below cannot fail.
            val productTypes = HashSet<String?>()
            for (product in productList) {
                if ("play_pass_subs" != product.b) {
                    productTypes.add(product.b)
                }
            }
            if (productTypes.size > 1) {
                throw IllegalArgumentException("All products should be of the same product type.")
            }
            // A null result from zzbw.zzj throws instead of building the query.
            paramsBuilder.a = zzbw.zzj(productList)
            if (paramsBuilder.a == null) {
                throw IllegalArgumentException("Product list must be set to a non empty list.")
            }
            val params = QueryProductDetailsParams(paramsBuilder)

            billingClient.queryProductDetailsAsync(params) { billingResult, result ->
                handleProductDetailsResult(producerSc, controller, billingResult, result)
            }
        } else {
            producerSc.trySend(emptyList())
            producerSc.close()
            controller.log("queryProductDetails fail -> billingClient.isReady: ${billingClient.isReady}")
        }
        // The block passed to awaitClose does nothing when the channel closes.
        producerSc.awaitClose { Unit }
    }

    companion object {
        /**
         * Sends productDetailsList whatever the response code, so a failed query still delivers
         * that list; it then logs and closes so that awaitClose returns, and the trySend outcome
         * is not checked.
         */
        fun handleProductDetailsResult(
            s: ProducerScope<List<ProductDetails>>,
            c: BillingController,
            a: BillingResult,
            o: QueryProductDetailsResult,
        ) {
            val code: Int = a.a
            val msg: String = a.c
            val productDetails: List<ProductDetails> = o.productDetailsList
            s.trySend(productDetails)
            c.log("queryProductDetailsAsync -> responseCode: $code，debugMessage:$msg productDetails: ${productDetails.size}")
            s.close()
        }
    }
}

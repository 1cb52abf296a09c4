/*
 * Adapts a BillingClientLifecycle to IAPManagerBase. The constructor fetches per-SKU LiveData for
 * purchase state, purchasability, price text and price amount from the billing source. It stores
 * them in four maps keyed by SKU and attaches permanent observers that relay changes to the base
 * class's listeners. Getters read each LiveData's current value, with a default when the SKU is
 * unknown or no value has arrived yet. Purchase, refresh and log calls go straight to the billing
 * source.
 */
package remote.market.google.iap

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData

import java.util.HashMap

import remote.market.iap.IAPListener
import remote.market.iap.IAPManagerBase
import remote.market.iap.PurchaseResult

class IAPManagerGP(
    context: Context,
    inappSkuArray: Array<String>,
    subSkuArray: Array<String>,
    base64PublicKey: String
)
    :IAPManagerBase() {

    /**
     * Every map and call below goes through this one billing source.
     */
    private val billingDataSource = BillingClientLifecycle.getInstance(context, inappSkuArray, subSkuArray, base64PublicKey)

    /**
     * These maps are filled once in init. A SKU that is in neither array has no entry, so the
     * getters return their defaults for it.
     */
    private val isPurchasedMap = HashMap<String, LiveData<Boolean>>()
    private val canPurchaseMap = HashMap<String, LiveData<Boolean>>()
    private val priceMap = HashMap<String, LiveData<String?>>()
    private val priceAmountMap = HashMap<String, LiveData<Long?>>()


    init {

        // isPurcahaseLiveData, canPurchaseLiveData, priceLiveData都是由billingDataSource所產生
        // 且是由已定義的skuList來決定

        inappSkuArray.forEach { sku ->
            isPurchasedMap[sku] = billingDataSource.getIsPurchasedLiveData(sku)
            canPurchaseMap[sku] = billingDataSource.getCanPurchasedLiveData(sku)
            priceMap[sku] = billingDataSource.getSkuPriceLiveData(sku)
            priceAmountMap[sku] = billingDataSource.getSkuAmountPriceLiveData(sku)
        }

        // A SKU listed in both arrays is overwritten here, so each map keeps one entry per SKU.
        subSkuArray.forEach { sku ->
            isPurchasedMap[sku] = billingDataSource.getIsPurchasedLiveData(sku)
            canPurchaseMap[sku] = billingDataSource.getCanPurchasedLiveData(sku)
            priceMap[sku] = billingDataSource.getSkuPriceLiveData(sku)
            priceAmountMap[sku] = billingDataSource.getSkuAmountPriceLiveData(sku)
        }

        // These observers are never removed. A purchase-state change tells every listener to
        // re-read status, and the SKU is not passed along.
        isPurchasedMap.forEach { (_, purchased) ->
            purchased.observeForever {
                listeners.forEach { listener ->
                    listener.onPurchaseStatus()
                }
            }
        }

        canPurchaseMap.forEach { (_, canPurchased) ->
            // 保持LiveData為active狀態
            canPurchased.observeForever {  }
        }

        priceMap.forEach { (sku, price) ->
            price.observeForever { price ->
                listeners.forEach { listener->
                    listener.onProductPrice(sku, price)
                }
            }
        }

        priceAmountMap.forEach { (sku, price) ->
            price.observeForever { price ->
                listeners.forEach { listener->
                    listener.onProductPriceAmount(sku, price)
                }
            }
        }

        // Each billing-launch result code goes through convertResult before it reaches the
        // listeners.
        billingDataSource.getLaunchingBillingResultLiveData().observeForever { result ->
            listeners.forEach { listener ->
                listener.onPurchaseResult(convertResult(result))
            }
        }
    }

    private fun convertResult(result: Int): PurchaseResult {
        return when (result) {
            // 0 maps to SUCCESS and 1 to USER_CANCELLED. Every other code, negative ones included,
            // becomes FAILED.
            0 -> {
                PurchaseResult.SUCCESS
            }
            1 -> {
                PurchaseResult.USER_CANCELLED
            }
            else -> {
                PurchaseResult.FAILED
            }
        }
    }

    override fun getBillingInternalPurchaseAndProductsLog(): String {
        return billingDataSource.getBillingInternalPurchaseAndProductsLog()
    }

    /**
     * Reports false until the in-process LiveData holds a value.
     */
    override fun getFlowInProcess() =
        billingDataSource.getBillingFlowInProcessLiveData().value ?: false

    override fun getPrice(sku:String):String {
        // An empty string means the SKU is unknown or its price has not loaded yet.
        return priceMap[sku]?.value ?: ""
    }

    override fun getPriceAmount(sku:String):Long {
        return priceAmountMap[sku]?.value ?: 0L
    }

    override fun isPurchased(sku: String) =
        isPurchasedMap[sku]?.value ?: false

    override fun isSKUCanPurchase(sku: String) =
        canPurchaseMap[sku]?.value ?: false

    override fun purchase(activity: Activity, sku: String, isSub: Boolean) {
        // The flow launches only when the SKU's canPurchase value is exactly true. When it is null
        // or false nothing happens and no listener is told.
        if (canPurchaseMap[sku]?.value == true) {
            billingDataSource.launchBillingFlow(activity, sku, isSub, null)
        }
    }

    override fun refreshProducts() {
        // This is asynchronous: results arrive through the observed LiveData rather than as a
        // return value.
        billingDataSource.refreshProductAsync()
    }

    override fun refreshStatus() {
        billingDataSource.refreshPurchasesAsync()
    }

}

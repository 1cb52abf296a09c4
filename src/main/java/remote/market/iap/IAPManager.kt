package remote.market.iap

import android.app.Activity
import android.content.Context
import remote.market.google.iap.IAPManagerGP

/**
 * The app's entry to in-app billing. [init] builds the Google Play implementation; until then,
 * or if it fails, every getter gives its empty value and purchases do nothing.
 */
object IAPManager {

    private var impl: IAPManagerBase? = null
    private val subscriptionSkus = HashSet<String>()

    /**
     * Must run on the main thread (IAPManagerGP observes LiveData there). [inappSkus] are the
     * one-time products, [subSkus] the subscriptions; [base64PublicKey] checks purchase signatures.
     */
    fun init(context: Context, inappSkus: Array<String>, subSkus: Array<String>, base64PublicKey: String) {
        subscriptionSkus.addAll(subSkus)
        impl = try {
            IAPManagerGP(context.applicationContext, inappSkus, subSkus, base64PublicKey)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun registerListener(listener: IAPListener) {
        impl?.registerListener(listener)
    }

    /** The formatted price, or "" while it is unknown. */
    fun getPrice(sku: String): String = impl?.getPrice(sku) ?: ""

    fun isPurchased(sku: String): Boolean = impl?.isPurchased(sku) ?: false

    /** Starts the store's purchase flow; the outcome reaches listeners through onPurchaseResult. */
    fun purchase(activity: Activity, sku: String) {
        impl?.purchase(activity, sku, subscriptionSkus.contains(sku))
    }

    fun refreshProducts() {
        impl?.refreshProducts()
    }

    fun refreshStatus() {
        impl?.refreshStatus()
    }
}

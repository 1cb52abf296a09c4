package remote.market.iap

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One store's billing implementation (IAPManagerGP for Google Play), driven through [IAPManager].
 */
abstract class IAPManagerBase {

    /** Copy-on-write, so listeners can be added while others are being notified. */
    val listeners = CopyOnWriteArrayList<IAPListener>()

    /** A duplicate registration is ignored. */
    fun registerListener(listener: IAPListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    abstract fun getBillingInternalPurchaseAndProductsLog(): String

    abstract fun getFlowInProcess(): Boolean

    abstract fun getPrice(sku: String): String

    abstract fun getPriceAmount(sku: String): Long

    abstract fun isPurchased(sku: String): Boolean

    abstract fun isSKUCanPurchase(sku: String): Boolean

    abstract fun purchase(activity: Activity, sku: String, isSub: Boolean)

    abstract fun refreshProducts()

    abstract fun refreshStatus()
}

package purchase

import com.dalvevan.cast.universal.subscribe.SubscribeManager
import remote.market.config.OnFetchResultListener

/**
 * Remote config decides which plans the paywall offers and in what order, so after a successful
 * fetch the purchase screens are told to lay out their products again.
 */
class PurchaseFetchListener : OnFetchResultListener {
    override fun onFetchResult(success: Boolean) {
        if (success) {
            SubscribeManager.listeners.forEach { it.onProductDetailsStatus() }
        }
    }
}

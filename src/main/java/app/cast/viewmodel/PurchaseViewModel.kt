package app.cast.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import livedata.LiveDataUtils
import plan.PlanStyle
import remote.market.iap.PurchaseResult

/**
 * 购买 ViewModel
 */
class PurchaseViewModel : ViewModel(), SubscribeManager.PurchaseListener {

    val purchaseEvent = MutableLiveData<Long>()
    val productDetailsEvent = MutableLiveData<Long>()
    val purchaseResult = MutableLiveData<PurchaseResult>()

    init {
        SubscribeManager.addListener(this)
        // Called after addListener so the refreshed status reaches this ViewModel through
        // onPurchaseStatus.
        SubscribeManager.refreshPurchaseStatus()
    }

    override fun onCleared() {
        SubscribeManager.removeListener(this)
    }

    override fun onProductDetailsStatus() {
        LiveDataUtils.postEvent(productDetailsEvent)
    }

    override fun onPurchaseStatus() {
        LiveDataUtils.postEvent(purchaseEvent)
    }

    override fun onPurchaseResult(sku: String, result: PurchaseResult) {
        // If several results are posted before the main thread runs, observers see only the last
        // one.
        purchaseResult.postValue(result)
    }

    companion object {
        fun getPictureMode(): String {
            // Every mode other than WITHOUT_PICTURE maps to "with_picture".
            return if (SubscribeManager.proCastMode == PlanStyle.WITHOUT_PICTURE) {
                "without_picture"
            } else {
                "with_picture"
            }
        }
    }
}

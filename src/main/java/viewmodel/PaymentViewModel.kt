/*
 * Registers with SubscribeManager for the model's lifetime and turns its purchase callbacks into
 * LiveData for the screen.
 */
package viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import remote.market.iap.IAPManager
import remote.market.iap.PurchaseResult

/**
 * The remove-ads offer (SmallPaymentActivity): buys the lifetime remove-ads product and reports
 * the outcome. [loading] is true while a purchase flow is open.
 */
class PaymentViewModel : ViewModel(), SubscribeManager.PurchaseListener {

    val purchaseResult = MutableLiveData<PurchaseResult>()
    val loading = MutableLiveData<Boolean>()

    init {
        // Paired with the removal in onCleared, so no callbacks arrive after the model is cleared.
        SubscribeManager.addListener(this)
    }

    override fun onCleared() {
        SubscribeManager.removeListener(this)
    }

    fun purchase(activity: Activity) {
        // Uses setValue, so purchase must run on the main thread; loading stays true until a
        // result arrives.
        loading.value = true
        IAPManager.purchase(activity, REMOVE_ADS_PRODUCT_ID)
    }

    override fun onPurchaseStatus() {
    }

    override fun onProductDetailsStatus() {
    }

    /**
     * Every reported result ends loading, whatever productId it names; postValue allows calls from
     * any thread.
     */
    override fun onPurchaseResult(productId: String, result: PurchaseResult) {
        loading.postValue(false)
        purchaseResult.postValue(result)
    }

    companion object {
        const val REMOVE_ADS_PRODUCT_ID = "com.dalvevan.universal.cast.lifetime.1"
    }
}

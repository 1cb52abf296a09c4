package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import remote.market.iap.IAPManager
import remote.market.iap.PurchaseResult

/**
 * The guide's subscribe page: one plan without a trial, yearly when the store lists the yearly
 * product, monthly otherwise. [uiState] carries each purchase outcome.
 */
class GuideSubscribeViewModel : ViewModel(), SubscribeManager.PurchaseListener {

    /** The plan's period; the handlers pick the product and the event names by ordinal. */
    enum class ProPeriod {
        Year,
        Month
    }

    val uiState = MutableLiveData<PurchaseResult>()

    init {
        SubscribeManager.addListener(this)
    }

    override fun onCleared() {
        SubscribeManager.removeListener(this)
    }

    fun getPeriod(): ProPeriod =
        if (IAPManager.getPrice(YEARLY_PRODUCT_ID).isNotEmpty()) ProPeriod.Year else ProPeriod.Month

    fun getSubscribeShowStyle(): ProPeriod = getPeriod()

    fun currentPlan(): ProPeriod = getPeriod()

    /** The period's price as the store formats it, "" while unknown. */
    fun getPrice(): String = IAPManager.getPrice(
        if (getPeriod() == ProPeriod.Year) YEARLY_PRODUCT_ID else MONTHLY_PRODUCT_ID
    )

    fun getPeriodLabel(context: Context): String = context.getString(
        if (getPeriod() == ProPeriod.Year) R.string.guide_period_year else R.string.guide_period_month
    )

    /** A plan is offered only while subscriptions are enabled. */
    fun isAvailable(): Boolean = SubscribeManager.isSubscriptionEnabled()

    fun restore() {
        SubscribeManager.refreshPurchaseStatus()
    }

    override fun onPurchaseStatus() {
    }

    override fun onProductDetailsStatus() {
    }

    override fun onPurchaseResult(productId: String, result: PurchaseResult) {
        uiState.postValue(result)
    }

    private companion object {
        const val YEARLY_PRODUCT_ID = "com.dalvevan.universal.cast.sub.annual.2"
        const val MONTHLY_PRODUCT_ID = "com.dalvevan.universal.cast.sub.monthly"
    }
}

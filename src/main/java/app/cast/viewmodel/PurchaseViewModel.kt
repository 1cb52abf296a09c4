package app.cast.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import billing.PlanType
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import livedata.LiveDataUtils
import plan.PlanStyle
import remote.market.iap.IAPManager
import remote.market.iap.PurchaseResult
import restore.RestoreResultNotifier

/**
 * 购买 ViewModel
 */
class PurchaseViewModel : ViewModel(), SubscribeManager.PurchaseListener {

    val purchaseEvent = MutableLiveData<Long>()
    val productDetailsEvent = MutableLiveData<Long>()
    val purchaseResult = MutableLiveData<PurchaseResult>()

    /** Set by [restore] when the user asked; the next purchase status is then reported. */
    private var restoreReportPending = false

    init {
        SubscribeManager.addListener(this)
        // Called after addListener so the refreshed status reaches this ViewModel through
        // onPurchaseStatus.
        SubscribeManager.refreshPurchaseStatus()
        // Likewise the prices, through onProductDetailsStatus, which the screen waits for.
        IAPManager.refreshProducts()
    }

    override fun onCleared() {
        SubscribeManager.removeListener(this)
    }

    override fun onProductDetailsStatus() {
        LiveDataUtils.postEvent(productDetailsEvent)
    }

    /** A purchase that went through is the paywall's cue to wait (loading) for its result. */
    override fun onPurchaseStatus() {
        if (SubscribeManager.hasAnyPurchase()) {
            LiveDataUtils.postEvent(purchaseEvent)
        }
        if (restoreReportPending) {
            restoreReportPending = false
            RestoreResultNotifier.show(CastApp.getAppContext(), SubscribeManager.hasAnyPurchase())
        }
    }

    /** Starts the store's purchase flow for [plan]; without a plan picked nothing starts. */
    fun purchase(activity: Activity, plan: PlanType?) {
        if (plan != null) {
            SubscribeManager.purchasePlan(activity, plan)
        }
    }

    /**
     * Asks the store for the account's purchases again; with [report] the user is told whether
     * any was found once the status comes back.
     */
    fun restore(report: Boolean) {
        restoreReportPending = report
        SubscribeManager.refreshPurchaseStatus()
    }

    override fun onPurchaseResult(sku: String, result: PurchaseResult) {
        // If several results are posted before the main thread runs, observers see only the last
        // one.
        purchaseResult.postValue(result)
    }

    companion object {
        fun getPictureMode(): String {
            // Every mode other than WITHOUT_PICTURE maps to "with_picture".
            return if (SubscribeManager.getProCastMode() == PlanStyle.WITHOUT_PICTURE) {
                "without_picture"
            } else {
                "with_picture"
            }
        }
    }
}

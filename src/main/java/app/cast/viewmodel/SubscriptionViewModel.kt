/*
 * Gives a subscription screen storage sizes and a refresh cue. It listens to SubscribeManager from
 * creation until onCleared, and only purchase-status changes produce an event.
 */
package app.cast.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dispatch.MultiTaskRunnable3
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import livedata.LiveDataUtils
import remote.market.iap.PurchaseResult

/**
 * 订阅 ViewModel
 */
class SubscriptionViewModel : ViewModel(), SubscribeManager.PurchaseListener {

    /**
     * The phone's storage and the app's cache sizes, read on a worker thread (MultiTaskRunnable3 kind 4).
     */
    val storageInfo = MutableLiveData<StorageInfo>()
    val refreshEvent = MutableLiveData<Long>()

    init {
        SubscribeManager.addListener(this)
    }

    override fun onCleared() {
        SubscribeManager.removeListener(this)
    }

    /**
     * Starts from an all-zero StorageInfo and hands it, with this view model, to the runnable on a
     * new thread, so the work stays off the caller's thread.
     */
    fun loadStorageInfo() {
        val info = StorageInfo()
        info.cacheSize = 0
        info.otherSize = 0
        info.freeSize = 0
        info.totalSize = 0
        
        Thread {
            MultiTaskRunnable3(4, info, this).run()
        }.start()
    }

    /**
     * Product details and purchase results need no reaction on this screen.
     */
    override fun onProductDetailsStatus() {
    }

    override fun onPurchaseResult(sku: String, result: PurchaseResult) {
    }

    override fun onPurchaseStatus() {
        LiveDataUtils.postEvent(refreshEvent)
    }

    data class StorageInfo(
        var cacheSize: Long = 0,
        var otherSize: Long = 0,
        var freeSize: Long = 0,
        var totalSize: Long = 0
    )
}

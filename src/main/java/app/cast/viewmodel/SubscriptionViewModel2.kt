/*
 * Backs the guide screen. It decides whether a native ad may show, loads one through
 * NativeAdManager, and refreshes that decision every 30 s through timerLoop while the screen is in
 * front. It also republishes the device list on device events and stops the purchase timer when
 * purchase status arrives. The expected order is resume when shown, stop when hidden, and release
 * at the end. It registers with DeviceManager and SubscribeManager when created and unregisters in
 * onCleared.
 */
package app.cast.viewmodel

import ad.AdManager
import ad.FeatureGate
import ad.NativeAdManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.coroutine.stopTimer
import app.ui.handlers.ActionCallback
import device.DeviceEvent2
import device.DeviceEventListener
import device.DeviceInfo
import device.DeviceType
import app.device.connect.DeviceConnectionManager
import app.devices.DeviceManager
import network.NetworkMonitor
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import remote.market.iap.PurchaseResult

class SubscriptionViewModel2 : ViewModel(), DeviceEventListener, SubscribeManager.PurchaseListener {
    /**
     * Starts as true, so the ad area is shown until the first refreshLoadingState decides.
     */
    private val loadingState = MutableStateFlow(true)
    /**
     * The ad currently held. releaseResources destroys it.
     */
    internal val nativeAdState = MutableStateFlow<NativeAd?>(null)
    val loadingFlow: StateFlow<Boolean> = loadingState.asStateFlow()

    /** The guide shows its native ad area while this is true. */
    val nativeAdShown: StateFlow<Boolean> get() = loadingFlow
    private val timeLiveData = MutableLiveData<Long>()
    private val productsLiveData = MutableLiveData<List<DeviceInfo>>()
    private val purchaseTimeLiveData = MutableLiveData<Long>()
    internal val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Handle to the refresh coroutine. cancelLoadingTimer cancels it and clears it.
     */
    internal var timerJob: Job? = null

    init {
        DeviceManager.listeners.add(this)
        SubscribeManager.addListener(this)
        // The purchase status is requested only after this object is registered as a listener.
        SubscribeManager.refreshPurchaseStatus()
    }

    override fun onPurchaseResult(sku: String, result: PurchaseResult) {
    }

    override fun onCleared() {
        DeviceManager.listeners.remove(this)
        SubscribeManager.removeListener(this)
    }

    fun cancelLoadingTimer() {
        timerJob?.apply {
            if (isActive) {
                cancel()
            }
        }
        timerJob = null
    }

    // SCOPE - COROUTINES
    fun releaseResources() {
        // The held ad is destroyed before the scope is cancelled. After this, the scope accepts no
        // new launches, so release is final.
        nativeAdState.value?.destroy()
        scope.cancel()
    }

    // DEVICE MANAGER
    fun getProducts() =
        DeviceConnectionManager.filterDevices(DeviceType.ALL, DeviceConnectionManager.getDevicesByStatus())

    fun observeNativeAd(owner: LifecycleOwner, action: Observer<NativeAd?>) {
        // asLiveData makes a new LiveData on each call, so each call adds its own observer. The
        // StateFlow emits its current value first, so the action receives null before any ad
        // exists.
        nativeAdState.asLiveData().observe(owner) {
            action.onChanged(it)
        }
    }

    fun observeTime(owner: LifecycleOwner, action: Observer<Long>) {
        timeLiveData.observe(owner, action)
    }

    fun observePurchaseTime(owner: LifecycleOwner, action: Observer<Long>) {
        purchaseTimeLiveData.observe(owner, action)
    }

    fun refreshLoadingState() {
        // The ad area is shown only when all five conditions hold. For example, when offline the
        // value is false, the area hides and no ad is loaded.
        val showAds = NetworkMonitor.isOnline() && AdManager.shouldShowAds()
            && AdManager.tutorialNativeAd && FeatureGate.isPaywallShown().not()
            && SubscribeManager.hasAnyPurchase().not()
        loadingState.value = showAds
        if (showAds) {
            // Loading happens only when the GUIDE gate runs its first callback. The second
            // callback does nothing.
            FeatureGate.check(FeatureGate.Feature.GUIDE, { loadNativeAd() }, { })
        }
    }

    /** Loads the guide's native ad; ActionCallback shows it and starts the refresh timer. */
    private fun loadNativeAd() {
        NativeAdManager.loadAd(NativeAdManager.Scene.GUIDE, ActionCallback(this, 2)) {}
    }

    /** Waits 30 s, then loads a fresh ad if the guide may still show one. */
    internal suspend fun timerLoop() {
        delay(30_000L)
        refreshLoadingState()
    }

    /** The guide is in front again: the ad area and its ad are brought up to date. */
    fun resume() {
        refreshLoadingState()
    }

    /** The guide left the screen: the refresh stops until it returns. */
    fun stop() {
        cancelLoadingTimer()
    }

    fun release() {
        releaseResources()
    }

    override fun onDeviceEvent(event: DeviceEvent2) {
        when (event.type) {
            // Only status changes, new devices and lost devices republish the list. postValue
            // allows events to arrive from any thread.
            DeviceEvent2.Type.STATUS_CHANGED, DeviceEvent2.Type.FOUND, DeviceEvent2.Type.LOST ->
                productsLiveData.postValue(getProducts())
            else -> {}
        }
    }

    override fun onProductDetailsStatus() {
    }

    override fun onPurchaseStatus() {
        // A purchase status update stops the timer on purchaseTimeLiveData.
        purchaseTimeLiveData.stopTimer()
    }
}

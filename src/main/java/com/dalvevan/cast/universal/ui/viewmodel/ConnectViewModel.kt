/*
 * Turns DeviceConnectionManager events into LiveData for the connect screen and passes connect and
 * disconnect requests back to that manager. The listener is added in init and removed in
 * onCleared, so events arrive only while the ViewModel lives, and each event type feeds its own
 * field. The companion reads Amazon price, deeplink and score values from remote config without
 * touching instance state. needsSubscription requires a network, ads being shown, the
 * searchNativeAd flag, a disabled feature gate and no purchase; nativeAdJob is set by callers and
 * stopped through cancelNativeAdTimer.
 */
package com.dalvevan.cast.universal.ui.viewmodel

import ad.AdManager
import ad.FeatureGate
import analytics.AnalyticsLogger
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import device.ConnectionState
import device.DeviceEvent2
import device.ErrorType
import device.DeviceInfo as UniversalDeviceInfo
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.google.android.gms.ads.nativead.NativeAd
import com.google.gson.reflect.TypeToken
import app.device.connect.ConnectTrigger
import app.device.connect.DeviceConnectionManager
import app.ui.handlers.LazyActivityValue
import livedata.LiveDataUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import network.NetworkMonitor
import remote.common.utils.DeviceUtils
import remote.market.analytics.AnalyticsManager
import remote.market.config.ConfigManager
import app.cast.util.MainThreadRunner
import app.cast.util.gson

class ConnectViewModel : ViewModel() {

    /**
     * Carries only DEVICE_CUSTOM_EVENT events, posted unchanged.
     */
    val events = MutableLiveData<DeviceEvent2>()

    /** 设备列表 */
    val deviceList = MutableLiveData<List<UniversalDeviceInfo>>()

    /** 设备状态 */
    val statusData = MutableLiveData<ConnectionState>()

    /** 错误信息 */
    val errorData = MutableLiveData<ErrorType>()

    /** 倒计时 */
    val countdownData = MutableLiveData<Long>()

    /** NativeAd 数据 */
    val nativeAdData = MutableLiveData<NativeAd?>()

    /** NativeAd 定时器 */
    var nativeAdJob: Job? = null

    val timerData = MutableLiveData<Long>()

    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * 亚马逊价格
     */
    data class ProductPrices(val buy: String, val lineation: String)

    companion object {
        private const val REMOTE_CONFIG_SCREEN_MIRROR_AMAZON_PRICE_SWITCH = "screen_mirror_amazon_price_switch"

        // Reads the price pair from a JSON config string such as
        // {"buy":"19.99","lineation":"29.99"}, giving ProductPrices("19.99", "29.99"); an empty
        // value, a parse failure or a null result from gson all yield the "***" placeholder pair.
        fun getAmazonLinkPrice(): ProductPrices {
            val amazonSwitch =
                ConfigManager.getString(REMOTE_CONFIG_SCREEN_MIRROR_AMAZON_PRICE_SWITCH)
            if (amazonSwitch.isEmpty()) return ProductPrices("***", "***")
           return try {
                val obj = gson.fromJson<ProductPrices>(
                    amazonSwitch, object : TypeToken<ProductPrices>() {}.type
                )
                obj
            } catch (e: Exception) {
                e.printStackTrace()
                 null
            } ?: ProductPrices("***", "***")
        }

        /**
         * 是否启动亚马逊的深度链接
         */
        private const val REMOTE_CONFIG_AMAZON_DEEPLINK_SWITCH = "universal_cast_amazon_deeplink_switch"
        //    测试用开关
        private const val REMOTE_CONFIG_TEST = "remote_config_test"

        fun isAmazonDeeplinkSupported(): Boolean {
            // Logs a remote_config_test event to both analytics sinks on every call, with status
            // success or failed depending on the test flag; this does not affect the result.
            if (ConfigManager.getBoolean(REMOTE_CONFIG_TEST)) {
                val bundle = bundleOf(Pair("status", "success"))
                AnalyticsManager.logEvent("remote_config_test", bundle)
                AnalyticsLogger.log(bundle, "remote_config_test")
            } else {
                val bundle = bundleOf(Pair("status", "failed"))
                AnalyticsManager.logEvent("remote_config_test", bundle)
                AnalyticsLogger.log(bundle, "remote_config_test")
            }
            val currentCountry = DeviceUtils.getCountryCode(CastApp.instance, false)
            //get switch from remote config
            val enableAmazonDeeplink =
                ConfigManager.getString(REMOTE_CONFIG_AMAZON_DEEPLINK_SWITCH)
            // The config value is a JSON array of country strings; a parse failure becomes null
            // and the method returns false.
            val countryList = try {
                gson.fromJson<ArrayList<String>>(
                    enableAmazonDeeplink, object : TypeToken<ArrayList<String>>() {}.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (null != countryList && countryList.isNotEmpty()) {
                //adapt "ww" or the current country
                for (country in countryList) {
                    // Matching is case-insensitive and by substring, so with country code "us" an
                    // entry "US" matches, as does any entry containing "ww"; the first match
                    // returns true.
                    if (country.contains("ww", true) || country.contains(
                            currentCountry, true
                        )
                    ) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * 亚马逊评分
         */
        private const val REMOTE_CONFIG_SEARCH_AMAZON_RATE_AMOUNT =
            "screen_mirror_search_amazon_rate_amount"

        /**
         * 亚马逊评分
         */
        fun getAmazonLinkScore(): String {
            // Returned as stored, with no parsing, so callers receive whatever string remote
            // config holds.
            val score = ConfigManager.getString(REMOTE_CONFIG_SEARCH_AMAZON_RATE_AMOUNT)
            return score
        }
    }


    private val tag = "ConnectViewModel"

    /**
     * Each branch casts the event's data or value to the type that event type is expected to
     * carry, so a mismatched payload throws ClassCastException.
     */
    private val deviceListener = object : DeviceConnectionManager.DeviceEventListener {
        override fun onDeviceEvent(event: DeviceEvent2) {
            when (event.type) {
                DeviceEvent2.Type.DEVICE_LIST-> {
                    val devices: List<UniversalDeviceInfo> = event.data as List<UniversalDeviceInfo>
                    // postValue lets this run off the main thread; several posts made before the
                    // main thread runs deliver only the last list.
                    deviceList.postValue(devices)
                }
                DeviceEvent2.Type.DEVICE_STATUS->  {
                    // Status is set on the main thread for each event rather than posted, so
                    // back-to-back status changes are not merged into the last one.
                    MainThreadRunner.runOnMainThread {
                        statusData.value = event.value as ConnectionState
                    }
                }
                DeviceEvent2.Type.DEVICE_CUSTOM_EVENT->  events.postValue(event)
                DeviceEvent2.Type.NETWORK_CHANGED ->    return
                DeviceEvent2.Type.ERROR->{
                    val errorType = event.value as ErrorType
                    errorData.postValue(errorType)
                }
                DeviceEvent2.Type.DISCOVERY_ERROR->  {
                    // Discovery failures refresh countdownData instead of errorData.
                    LiveDataUtils.update(countdownData)
                }
            }

        }
    }

    /**
     * Hands the connection to the manager with a LazyActivityValue built from the device as
     * success callback; trigger passes through and defaults to null.
     */
    fun connect(
        device: UniversalDeviceInfo, useLocalControl: Boolean,
        config: ConnectTrigger? = null
    ) {
        DeviceConnectionManager.connect(
            device, useLocalControl, successCallback = LazyActivityValue(device, 3),
            trigger = config
        )
    }

     /**
      * Asks the manager to disconnect the given device; nothing is selected here despite the name.
      */
     fun selectDevice(deviceItem: UniversalDeviceInfo) {
        DeviceConnectionManager.disconnect(deviceItem)
    }

    fun filterDevices(vararg states: ConnectionState): ArrayList<UniversalDeviceInfo> =
        DeviceConnectionManager.getDevicesByStatus(*states)

    // The same under the names the pairing-cancel handler uses.
    fun getDevicesByStatus(vararg states: ConnectionState) = filterDevices(*states)
    fun disconnectDevice(deviceItem: UniversalDeviceInfo) = selectDevice(deviceItem)

    /**
     * Registration happens once per instance and is undone in onCleared, so a cleared ViewModel
     * stops receiving events.
     */
    init {
        DeviceConnectionManager.addListener(deviceListener)
    }

    override fun onCleared() {
        val listeners = DeviceConnectionManager.listeners
        // The contains check makes removal a no-op when the listener is already gone.
        if (listeners.contains(deviceListener)) {
            listeners.remove(deviceListener)
        }
    }

    fun cancelNativeAdTimer() {
        // Only an active job is cancelled, but the field is cleared in every case, so after this
        // call nativeAdJob is always null.
        nativeAdJob?.apply {
            if (isActive) {
                cancel()
            }
        }
        nativeAdJob = null
    }

    /**
     * 判断是否需要订阅
     */
    fun needsSubscription(): Boolean =
        NetworkMonitor.isConnected() &&
                AdManager.shouldShowAds() &&
                AdManager.searchNativeAd &&
                !FeatureGate.isEnabled() &&
                !SubscribeManager.hasAnyPurchase()
}

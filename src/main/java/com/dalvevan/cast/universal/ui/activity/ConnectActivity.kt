package com.dalvevan.cast.universal.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsLogger
import app.cast.util.animateScale
import app.device.connect.ConnectTrigger
import app.device.connect.DeviceConnectionManager
import app.ui.handlers.ActionClickListener2
import app.ui.handlers.ActivityDataObserver
import app.ui.handlers.ActivityEventObserver3
import app.ui.handlers.ActivityResultObserver2
import app.ui.handlers.ActivityUpdateObserver
import app.ui.handlers.ConnectBackCallback
import app.ui.handlers.ConnectPairingObserver
import app.ui.handlers.ConnectStateObserver
import app.ui.handlers.DeviceSearch10sTimer
import app.ui.handlers.DeviceSearch30sTimer
import app.ui.handlers.WifiSettingsClickListener
import app.ui2.ClickAction
import app.ui2.ViewSupplier
import app.media.cast.MiscSupplier
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityConnectBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.view.EnterPinDialog
import com.dalvevan.cast.universal.ui.viewmodel.ConnectViewModel
import device.ConnectionState
import device.DeviceInfo
import device.DeviceType
import network.NetworkMonitor
import remote.market.analytics.AnalyticsManager

/**
 * The connect screen: lists the TVs found on the network (refreshed as they come and go, with a
 * periodic rescan), connects to the one tapped (asking for its PIN when the TV wants one), shows
 * the no-Wi-Fi state, and closes with the result once a TV is connected. Opened with the SOURCE
 * extra AUTO (an app link), it connects on its own to the TV named by AUTO_CONNECT_IP.
 */
class ConnectActivity : BaseStyleActivity<ActivityConnectBinding>() {

    val viewModel: ConnectViewModel by lazy(ViewSupplier(this, 3) as () -> ConnectViewModel)

    fun getViewModel(): ConnectViewModel = viewModel

    @Suppress("UNCHECKED_CAST")
    val deviceAdapter: DeviceAdapter by lazy(MiscSupplier(2) as () -> DeviceAdapter)

    /** What opened the screen: AUTO for an app link, null when the user opened it. */
    var source: ConnectTrigger? = null
    var pinDialog: EnterPinDialog? = null
    var searchTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setActivityAnimations(R.anim.slide_x_1_0, R.anim.slide_x_0_0, R.anim.slide_x_0_0, R.anim.slide_x_0_1)
        super.onCreate(savedInstanceState)
        source = intent.getSerializableExtra("SOURCE") as ConnectTrigger?
        onBackPressedDispatcher.addCallback(this, ConnectBackCallback(this))
        binding.titleView.setOnLeftClickListener { finish() }
        binding.titleView.setOnRightClickListener { ClickAction(this, 4).invoke(it) }
        binding.clNoWifi.setOnClickListener(WifiSettingsClickListener(this))

        if (ConnectViewModel.isAmazonDeeplinkSupported()) {
            binding.clAmazonLink.visibility = View.VISIBLE
            val prices = ConnectViewModel.getAmazonLinkPrice()
            binding.tvAmazonPrice.text = prices.buy
            binding.tvAmazonOriginalPrice.text = prices.lineation
            binding.tvAmazonScore.text = ConnectViewModel.getAmazonLinkScore()
            binding.clAmazonLink.setOnClickListener(ActionClickListener2(this, 0))
            startDeepLinkAnimation()
        } else {
            binding.clAmazonLink.visibility = View.GONE
        }

        deviceAdapter.setOnItemClickListener { _, _, position ->
            connect(deviceAdapter.data[position])
        }
        binding.rvDeviceList.apply {
            adapter = deviceAdapter
            layoutManager = LinearLayoutManager(this@ConnectActivity, LinearLayoutManager.VERTICAL, false)
        }
        updateDeviceList(viewModel.filterDevices())

        viewModel.deviceList.observe(this, ActivityDataObserver(this, 0))
        viewModel.statusData.observe(this, ConnectStateObserver(this, 0))
        viewModel.events.observe(this, ConnectPairingObserver(this, 0))
        viewModel.errorData.observe(this, ActivityResultObserver2(this, 0))
        // A failed connect stops the loading indicator.
        viewModel.errorData.observe(this) { binding.loadingView.setLoadingVisible(false, 0L) {} }
        viewModel.nativeAdData.observe(this, ActivityEventObserver3(this, 0))
        viewModel.timerData.observe(this, ActivityUpdateObserver(this, 0))
        updateNativeAdVisibility()

        DeviceSearch10sTimer(this).start()
        DeviceSearch30sTimer(this).start()
        // onTick fires once at start and then every 15 s, so the list is refreshed about 8 times
        // over 2 minutes. After that, only the observers refresh it.
        searchTimer = object : CountDownTimer(120 * 1000L, 15 * 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                updateDeviceList(viewModel.filterDevices())
                if (source == ConnectTrigger.AUTO) autoConnect()
            }

            override fun onFinish() {
            }
        }.start()
    }

    /** Connects to the TV the app link named, once it has been found. */
    fun autoConnect() {
        if (DeviceConnectionManager.hasActiveDevice()) return
        val ip = intent.getStringExtra("AUTO_CONNECT_IP") ?: return
        val device = viewModel.filterDevices().firstOrNull { it.label == ip } ?: return
        connect(device)
    }

    fun connect(device: DeviceInfo) {
        if (device.status != ConnectionState.DISCONNECTED) return
        binding.loadingView.visibility = View.VISIBLE
        binding.loadingView.startAnimation()
        viewModel.connect(device, true, source)
    }

    override fun finish() {
        super.finish()
        // Cancelled here so the timers stop calling into the view model once the page is left.
        searchTimer?.cancel()
        // A page closed with no devices logs "no_device". Otherwise the count of filtered devices
        // is logged.
        if (viewModel.filterDevices().isEmpty()) {
            AnalyticsManager.logEvent("no_device", null)
            AnalyticsLogger.log(Bundle(), "no_device")
        } else {
            val bundle = bundleOf("device_count" to viewModel.filterDevices().size)
            AnalyticsManager.logEvent("search_device", bundle)
            AnalyticsLogger.log(bundle, "search_device")
        }
    }

    /** The list of found TVs, one row per TV with its name, type and connected mark. */
    class DeviceAdapter(layoutResId: Int, data: MutableList<DeviceInfo>) :
        BaseQuickAdapter<DeviceInfo, BaseViewHolder>(layoutResId, data) {
        override fun convert(holder: BaseViewHolder, item: DeviceInfo) {
            val connected = item.status == ConnectionState.CONNECTED
            // Selected state and typeface are set on every bind because rows are recycled.
            holder.getView<TextView>(R.id.tv_device_name).apply {
                text = item.name
                isSelected = connected
                setTypeface(null, if (connected) Typeface.BOLD else Typeface.NORMAL)
            }
            holder.getView<View>(R.id.iv_connected).visibility = if (connected) View.VISIBLE else View.GONE
            holder.setText(R.id.tv_device_type, context.getString(getDeviceTypeRes(item.type)))
            holder.getView<ImageView>(R.id.iv_icon).setImageResource(getDeviceIconRes(item.type))
        }

        private fun getDeviceIconRes(type: DeviceType): Int {
            return when (type) {
                DeviceType.ROKU -> R.drawable.icon_roku
                DeviceType.SAMSUNG_TIZEN, DeviceType.SAMSUNG_LEGACY -> R.drawable.icon_samsung
                DeviceType.AMAZON -> R.drawable.icon_firetv
                DeviceType.LG_WEBOS, DeviceType.LG_NetCAST -> R.drawable.icon_lg
                DeviceType.CHROMECAST -> R.drawable.icon_chromecast
                // A resource id of 0 shows no image.
                DeviceType.APPLE -> 0
                else -> R.drawable.icon_dlna
            }
        }

        private fun getDeviceTypeRes(type: DeviceType): Int {
            return when (type) {
                DeviceType.ROKU -> R.string.roku
                DeviceType.SAMSUNG_TIZEN, DeviceType.SAMSUNG_LEGACY -> R.string.samsung
                DeviceType.AMAZON -> R.string.firetv
                DeviceType.LG_WEBOS, DeviceType.LG_NetCAST -> R.string.lg
                DeviceType.CHROMECAST -> R.string.chromecast
                DeviceType.APPLE -> R.string.airplay
                else -> R.string.dlna
            }
        }
    }

    companion object

    /**
     * One cycle is 400 ms up to 1.1x, 400 ms back, then a 300 ms pause: 1100 ms per pulse. Each
     * cycle reposts itself while the page is open.
     */
    fun startDeepLinkAnimation() {
        binding.ivDeepLinkAmazonAppBg.animateScale(1f, 1.1f, 400L, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.ivDeepLinkAmazonAppBg.animateScale(1.1f, 1f, 400L, object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (!isFinishing) binding.ivDeepLinkAmazonAppBg.postDelayed({ startDeepLinkAnimation() }, 300L)
                    }
                })
            }
        })
    }

    /** The found TVs from the view model's list updates. */
    fun showDeviceList(devices: List<DeviceInfo>) {
        updateDeviceList(viewModel.filterDevices())
    }

    /** Asks for the PIN the TV shows; the dialog sends it to the pairing TV. */
    fun showPinDialog() {
        // Keeping the last dialog lets repeated pairing requests reuse the one on screen instead
        // of stacking dialogs.
        if (pinDialog?.dialog?.isShowing == true) {
            return
        }
        val dialog = EnterPinDialog()
        dialog.onPinEntered = { pin -> DeviceConnectionManager.sendPin(pin) }
        // Cancelling disconnects every device still pairing.
        dialog.onCancelAction = {
            viewModel.filterDevices(ConnectionState.PAIRING).forEach { viewModel.selectDevice(it) }
            binding.loadingView.setLoadingVisible(false, 0L) {}
        }
        dialog.show(supportFragmentManager, "EnterPinDialog")
        pinDialog = dialog
    }

    fun updateDeviceList(devices: List<DeviceInfo>) {
        // No Wi-Fi takes precedence over an empty list. Returning early leaves the adapter holding
        // its previous data.
        if (!NetworkMonitor.isWifiConnected()) {
            binding.clNoWifi.visibility = View.VISIBLE
            binding.rvDeviceList.visibility = View.GONE
            binding.searchingView.visibility = View.GONE
            return
        }
        if (devices.isEmpty()) {
            binding.clNoWifi.visibility = View.GONE
            binding.rvDeviceList.visibility = View.GONE
            binding.searchingView.visibility = View.VISIBLE
            return
        }

        binding.clNoWifi.visibility = View.GONE
        binding.rvDeviceList.visibility = View.VISIBLE
        // The searching view stays visible above a non-empty list, so scanning still looks active.
        binding.searchingView.visibility = View.VISIBLE

        deviceAdapter.setList(devices)
    }

    /** The native ad shows only where ads apply (see ConnectViewModel.needsSubscription). */
    fun updateNativeAdVisibility() {
        binding.clNativeAd.isVisible = viewModel.needsSubscription()
    }

    override fun onResume() {
        super.onResume()
        // The remove-ads button shows only where that offer applies (see ClickAction kind 4).
        binding.titleView.rightImg.isVisible = SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.isSubscribed()
    }
}

package com.dalvevan.cast.universal.ui

import ads.AdScene
import analytics.Analytics
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.mediarouter.media.MediaRouter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.DeviceSearchingView
import com.dalvevan.cast.universal.ui.view.SmallNativeAd
import com.dalvevan.cast.universal.ui.view.TitleView
import app.firetv.DeviceInfo as FireTvDeviceInfo
import com.common.impl.amazon.FireTvUtils
import com.google.gson.reflect.TypeToken
import component.NativeAdView
import component.PlayerState
import connection.ConnectionManager
import devices.CastSession
import device.ConnectionState
import extensions.breathAnimation
import fireos.FireOSDiscovery
import network.NetworkMonitor
import remote.common.ui.BaseRcvAdapter
import remote.common.ui.BaseViewHolder
import remote.market.config.ConfigManager
import subscription.SubscriptionState
import tracking.DeviceNames
import utils.getRegionCode
import app.cast.util.gson
import app.cast.util.MainThreadRunner.mainHandler
import utils.scaleAnimation
import utils.startRotation
import utils.stopAnimation
import viewmodel.ConnectViewModel

class ConnectActivity : BaseActivity() {

    val viewModel: ConnectViewModel by lazy {
        ViewModelProvider(this)[ConnectViewModel::class.java]
    }
    var selectedDevice: CastSession? = null
    var pairingDialog: PlayerState? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_connect
    }

    override fun getNativeAdView(): NativeAdView {
        return findViewById<SmallNativeAd>(R.id.native_ad)
    }
    override fun getAdScene(): AdScene.AdSceneType = AdScene.AdSceneType.DEVICE
    var searchTimer: CountDownTimer? = null
    var pulseTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        overrideTransition(R.anim.slide_x_1_0, R.anim.slide_x_0_0, R.anim.slide_x_0_0, R.anim.slide_x_0_1)
        super.onCreate(savedInstanceState)
        findViewById<TitleView>(R.id.title_view).apply {
            setOnLeftClickListener {
                finish()
            }
            setOnRightClickListener {
                // The same condition controls the right button's visibility in onResume, so taps
                // on a hidden or already-subscribed button do nothing.
                if (SubscriptionState.isSubscriptionEnabled() && !SubscriptionState.isSubscribed()) {
                    SubscriptionPopManager2.jumpToSubscription(activity = this@ConnectActivity,  showCountDown = false)
                }
            }
        }

        findViewById<ConstraintLayout>(R.id.cl_no_wifi).setOnClickListener {
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            // Checking for a handler avoids ActivityNotFoundException on devices without a Wi-Fi
            // settings screen.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }

        // Reading viewModel here creates the lazy view model before the config status is logged.
        viewModel.let {
            Analytics.logEvent("remote_config_test", Analytics.params(
                "status" to if (ConfigManager.getBoolean("remote_config_test")) "success" else "failed"
            ))
        }

        val region = getRegionCode(CastApp.instance())
        val deeplinkSwitch = ConfigManager.getString("universal_cast_amazon_deeplink_switch")
        // A parse failure becomes null, so a malformed config string hides the link instead of
        // crashing. An empty list hides it too. Region entries match as case-insensitive
        // substrings.
        val deeplinkSwitchList:ArrayList<String>?=  try {
            gson.fromJson<ArrayList<String>>(deeplinkSwitch, object : TypeToken<ArrayList<String>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // "ww" enables the link for every region
        if (deeplinkSwitchList != null && deeplinkSwitchList.isNotEmpty() && (deeplinkSwitchList.any { it.contains("ww", true) || it.contains(region, true) })) {
            findViewById<ConstraintLayout>(R.id.cl_amazon_link).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_deep_link_amazon_app_bg).setOnClickListener {
                (applicationContext as CastApp).enterScenes.add("amazon_link_popup_as_mask")
            }
            findViewById<ImageView>(R.id.iv_deep_link_amazon_app_fg).setOnClickListener {
                (applicationContext as CastApp).enterScenes.add("amazon_link_popup_as_mask")
            }
            findViewById<LottieAnimationView>(R.id.iv_deep_link_amazon_anim).imageAssetsFolder = "."
            findViewById<LottieAnimationView>(R.id.iv_deep_link_amazon_anim).setAnimation("amazon_link_anim.json")
            findViewById<LottieAnimationView>(R.id.iv_deep_link_amazon_anim).repeatCount = LottieDrawable.INFINITE
            // Looping stops at frame 60, so only the start of the animation repeats.
            findViewById<LottieAnimationView>(R.id.iv_deep_link_amazon_anim).setMaxFrame(60)
            findViewById<LottieAnimationView>(R.id.iv_deep_link_amazon_anim).playAnimation()
            startDeepLinkAnimation()
        } else {
            findViewById<ConstraintLayout>(R.id.cl_amazon_link).visibility = View.GONE
        }

        deviceAdapter.setOnItemClickListener { _, data, _, _ ->
            viewModel.connectToDevice(data)
        }

        findViewById<RecyclerView>(R.id.rv_device_list).apply {
            adapter = deviceAdapter
            layoutManager = LinearLayoutManager(this@ConnectActivity, LinearLayoutManager.VERTICAL, false)
        }
        updateDeviceList(viewModel.filterDevices())
        // Lower state ordinals sort first. Equal states are ordered by name using case-sensitive
        // String comparison.
        deviceAdapter.setItemComparator { o1, o2 ->
            if (o1.state != o2.state) {
                o1.state.ordinal.compareTo(o2.state.ordinal)
            } else {
                o1.name.compareTo(o2.name)
            }
        }

        this@ConnectActivity.viewModel.deviceListChanged.observe(this@ConnectActivity) {
            updateDeviceList(this.viewModel.filterDevices())
        }
        this@ConnectActivity.viewModel.connectStateChanged.observe(this) {
            updateDeviceList(this.viewModel.filterDevices())
        }
        this@ConnectActivity.viewModel.pairingRequested.observe(this) {
            showPairingDialog()
        }
        // A successful connection closes the page.
        this@ConnectActivity.viewModel.deviceConnected.observe(this) {
            finish()
        }
        this@ConnectActivity.viewModel.closePage.observe(this) {
            finish()
        }

        // onTick fires once at start and then every 15 s, so the list is refreshed about 8 times
        // over 2 minutes. After that, only the observers refresh it.
        searchTimer = object : CountDownTimer(120 * 1000L, 15 * 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                updateDeviceList(viewModel.filterDevices())
            }

            override fun onFinish() {
            }
        }.start()
        // Rescans at about 0, 45, 90 and 135 s, then stop.
        pulseTimer = object : CountDownTimer(180 * 1000L, 45 * 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                viewModel.rescanDevicePulse()
            }

            override fun onFinish() {
            }
        }.start()
    }

    override fun finish() {
        super.finish()
        // Cancelled here so the timers stop calling into the view model once the page is left.
        searchTimer?.cancel()
        pulseTimer?.cancel()
        // A page closed with no devices logs "no_device". Otherwise the count of filtered devices
        // is logged.
        if (viewModel.filterDevices().isEmpty()) {
            Analytics.logEvent("no_device", null)
        } else {
            Analytics.logEvent("search_device", Analytics.params(
                "device_count" to viewModel.filterDevices().size
            ))
        }
        findViewById<ImageView>(R.id.iv_deep_link_amazon_app_fg).stopAnimation()
    }

    private val deviceAdapter: BaseRcvAdapter<CastSession> = BaseRcvAdapter(mapOf(
        DeviceListViewHolder::class.java to R.layout.view_device_item
    ))

    class DeviceListViewHolder(itemView: View) : BaseViewHolder<CastSession>(itemView) {
        override fun bindView(data: CastSession) {
            val deviceItem = data
            // ordinal of the connection state
            when (deviceItem.state.ordinal) {
                // Each branch sets the selected state and typeface because row views are recycled
                // and would otherwise keep the previous device's look.
                0, 1 -> {
                    itemView.findViewById<TextView>(R.id.tv_device_name).isSelected = false
                    itemView.findViewById<TextView>(R.id.tv_device_name).setTypeface(null, Typeface.NORMAL)
                    itemView.findViewById<FrameLayout>(R.id.fl_status).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_connecting).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_connected).visibility = View.GONE
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.tv_device_name).isSelected = true
                    itemView.findViewById<TextView>(R.id.tv_device_name).setTypeface(null, Typeface.BOLD)
                    itemView.findViewById<FrameLayout>(R.id.fl_status).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_connecting).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.iv_connected).visibility = View.VISIBLE
                }
                3 -> {
                    itemView.findViewById<TextView>(R.id.tv_device_name).isSelected = false
                    itemView.findViewById<TextView>(R.id.tv_device_name).setTypeface(null, Typeface.NORMAL)
                    itemView.findViewById<FrameLayout>(R.id.fl_status).visibility = View.GONE
                }
            }

            itemView.findViewById<TextView>(R.id.tv_device_name).text = data.name
            itemView.findViewById<TextView>(R.id.tv_device_type).text = itemView.context.getString(getDeviceTypeRes(deviceItem))
            itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(getDeviceIconRes(deviceItem))
        }

        // ordinal of the device type
        private fun getDeviceIconRes(deviceItem: CastSession): Int {
            return when (deviceItem.type.ordinal) {
                0 -> R.drawable.icon_roku
                1 -> R.drawable.icon_samsung
                2 -> R.drawable.icon_firetv
                3 -> R.drawable.icon_lg
                4 -> R.drawable.icon_chromecast
                // A resource id of 0 makes setImageResource show no image for this type. Ordinal 5
                // and ordinals above 6 fall back to DLNA here and in the label.
                6 -> 0
                else -> R.drawable.icon_dlna
            }
        }
        private fun getDeviceTypeRes(deviceItem: CastSession): Int {
            return when (deviceItem.type.ordinal) {
                0 -> R.string.roku
                1 -> R.string.samsung
                2 -> R.string.firetv
                3 -> R.string.lg
                4 -> R.string.chromecast
                6 -> R.string.airplay
                else -> R.string.dlna
            }
        }

        // The rotation starts once per holder, not per bind, so the spinner keeps running while it
        // is hidden.
        override fun createView(itemView: View) {
            super.createView(itemView)
            itemView.findViewById<ImageView>(R.id.iv_connecting).setImageResource(R.drawable.icon_connecting)
            itemView.findViewById<ImageView>(R.id.iv_connected).setImageResource(R.drawable.icon_connected)
            itemView.findViewById<ImageView>(R.id.iv_connecting).apply {
                startRotation(1000L)
            }
        }
    }

    /**
     * One cycle is 400 ms up to 1.1x, 400 ms back, then a 300 ms pause: 1100 ms per pulse. Each
     * cycle reposts itself, so it runs until the view's animation is stopped.
     */
    fun startDeepLinkAnimation() {
        findViewById<ImageView>(R.id.iv_deep_link_amazon_app_fg).scaleAnimation(1f, 1.1f, 400L, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<ImageView>(R.id.iv_deep_link_amazon_app_fg).scaleAnimation(1.1f, 1f, 400L, object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        mainHandler.postDelayed({ startDeepLinkAnimation() }, 300L)
                    }
                })
            }
        })
    }


    fun showPairingDialog() {
        // Keeping the last dialog lets repeated pairing requests reuse the one on screen instead
        // of stacking dialogs.
        if (pairingDialog?.dialog?.isShowing == true) {
            return
        }
        val dialog = PlayerState().apply {
            onCodeConfirmed = { code ->
                val item = ConnectionManager.getDevices(ConnectionState.PAIRING).getOrNull(0)
                if (item != null && NetworkMonitor.isWifiConnected) {
                    for (controller in ConnectionManager.controllers) {
                        if (controller.supportedTypes().contains(item.type)) {
                            controller.pair(item.device, code)
                        }
                    }
                }
            }
            // Cancelling disconnects every device still pairing, not just the first.
            onCancelPairing = {
                viewModel.filterDevices(ConnectionState.PAIRING).forEach { device ->
                    ConnectionManager.disconnect(device)
                }
            }
        }
        dialog.show(this@ConnectActivity.supportFragmentManager, "")
        pairingDialog = dialog
    }

    fun updateDeviceList(
        update12: List<CastSession>
    ) {
        // No Wi-Fi takes precedence over an empty list. Returning early leaves the adapter holding
        // its previous data.
        if (NetworkMonitor.isWifiConnected.not()) {
            findViewById<ConstraintLayout>(R.id.cl_no_wifi).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_device_list).visibility = View.GONE
            findViewById<DeviceSearchingView>(R.id.searching_view).visibility = View.GONE
            return
        }
        if (update12.isEmpty()) {
            findViewById<ConstraintLayout>(R.id.cl_no_wifi).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_device_list).visibility = View.GONE
            findViewById<DeviceSearchingView>(R.id.searching_view).visibility = View.VISIBLE
            return
        }

        findViewById<ConstraintLayout>(R.id.cl_no_wifi).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_device_list).visibility = View.VISIBLE
        // The searching view stays visible above a non-empty list, so scanning still looks active.
        findViewById<DeviceSearchingView>(R.id.searching_view).visibility = View.VISIBLE

        deviceAdapter.setDatas(update12)
        deviceAdapter.notifyDataSetChanged()

        // Every refresh records the name of every listed device, including devices recorded on
        // earlier refreshes.
        update12.forEach {
            // ordinal of the device type: 2 is Fire TV, 4 is Chromecast
            when (it.type.ordinal) {
                2 -> {
                    // The Fire TV name is recorded as "friendlyName_model_none", with "none"
                    // standing in for an empty part. For example, an empty friendly name with no
                    // discovered name and model "AB1" gives "none_AB1_none".
                    DeviceNames.add((it.device as FireTvDeviceInfo).let {
                        "${it.friendlyName.ifEmpty {
                            FireOSDiscovery.getDeviceName(it)
                        }.ifEmpty {
                            "none"
                        }}_${it.model.ifEmpty {
                            var gg = ""
                            for (gtv in FireOSDiscovery.foundFireOSDeviceMap.values) {
                                if (gtv.ip == FireTvUtils.resolveIp(it.address)) {
                                    it.friendlyName = gtv.friendlyName.orEmpty()
                                    it.model = gtv.model.orEmpty()
                                    gg = it.model
                                    break
                                }
                            }
                            gg.ifEmpty { "none" }
                        }}_none"
                    })
                }
                4 -> {
                    (it.device as MediaRouter.RouteInfo).let {
                        // Chromecast routes whose name contains "Casting:" are not recorded.
                        if (!it.name.toString().contains("Casting:")) {
                            DeviceNames.add(it.name.toString())
                        }
                    }
                }
                else -> DeviceNames.add(it.name)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<TitleView>(R.id.title_view).rightImg.let {
            it.isVisible = SubscriptionState.isSubscriptionEnabled() && !SubscriptionState.isSubscribed()
            it.breathAnimation(toScale = 1.2f, repeatMode = 2, duration = 500L)
        }
    }
}

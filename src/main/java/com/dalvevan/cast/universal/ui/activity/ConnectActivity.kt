/*
 * Shows the TVs found on the network, connects to the one the user taps and, when opened with the
 * AUTO trigger, connects by itself to the TV whose address the intent carries. onCreate builds the
 * views, fills the list once and then hands updates to observers of ConnectViewModel and to a
 * two-minute countdown. Every refresh goes through showDeviceList, which redraws the list from
 * filterDevices and then gives autoConnect a chance to run. The source, autoConnectStarted,
 * pairingDialog and searchTimer fields carry state between these calls, and finish cancels the
 * countdown and logs how many devices were found.
 */
package com.dalvevan.cast.universal.ui.activity

import analytics.AnalyticsLogger
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cast.util.MainThreadRunner.mainHandler
import app.cast.util.animateScale
import app.device.connect.ConnectTrigger
import app.device.connect.DeviceConnectionManager
import app.layout.UiEventHandler
import app.ui.handlers.ActionClickListener2
import app.ui.handlers.ActivityDataObserver
import app.ui.handlers.ActivityEventObserver3
import app.ui.handlers.ActivityResultObserver2
import app.ui.handlers.ActivityUpdateObserver
import app.ui.handlers.ActivityViewModelProvider
import app.ui.handlers.ConnectBackCallback
import app.ui.handlers.ConnectPairingObserver
import app.ui.handlers.ConnectStateObserver
import app.ui.handlers.DeviceSearch10sTimer
import app.ui.handlers.DeviceSearch30sTimer
import app.ui.handlers.WifiSettingsClickListener
import app.ui2.ClickAction
import app.ui2.ViewActionHandler
import app.ui2.ViewSupplier
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityConnectBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.view.AutoConnectDialog
import com.dalvevan.cast.universal.ui.view.DeviceSearchingView
import com.dalvevan.cast.universal.ui.view.EnterPinDialog
import com.dalvevan.cast.universal.ui.view.TitleView
import com.dalvevan.cast.universal.ui.viewmodel.ConnectViewModel
import device.ConnectionState
import device.DeviceInfo
import network.NetworkMonitor
import remote.market.analytics.AnalyticsManager

class ConnectActivity : BaseStyleActivity<ActivityConnectBinding>() {

    /**
     * The JVM getter is renamed to viewModel so that the property's default getter does not clash
     * with the explicit getViewModel below; both return the same lazily created instance.
     */
    @get:JvmName("viewModel")
    val viewModel: ConnectViewModel by lazy(ViewSupplier(this, 3) as () -> ConnectViewModel)

    fun getViewModel(): ConnectViewModel = viewModel

    /** What opened the screen: AUTO for an app link, null when the user opened it. */
    var source: ConnectTrigger? = null
    /**
     * Replaced by each new dialog, so showPinDialog only checks the most recent one when deciding
     * whether a PIN prompt is already open.
     */
    var pairingDialog: EnterPinDialog? = null
    var autoConnectDialog: AutoConnectDialog? = null
    /**
     * Set to true just before the first auto-connect call and never cleared in this class, so each
     * activity instance makes at most one automatic attempt, even if that attempt fails.
     */
    var autoConnectStarted = false
    /**
     * Kept so that finish can stop the periodic list refresh.
     */
    var searchTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setActivityAnimations(R.anim.slide_x_1_0, R.anim.slide_x_0_0, R.anim.slide_x_0_0, R.anim.slide_x_0_1)
        super.onCreate(savedInstanceState)
        // With no SOURCE extra the cast yields null, which marks a user-opened screen; an extra of
        // some other type would make the cast throw.
        source = intent.getSerializableExtra("SOURCE") as ConnectTrigger?
        onBackPressedDispatcher.addCallback(this, ConnectBackCallback(this))
        findViewById<TitleView>(R.id.title_view).apply {
            setOnLeftClickListener {
                finish()
            }
            setOnRightClickListener {
                ClickAction(this@ConnectActivity, 4).invoke(it)
            }
        }

        findViewById<ConstraintLayout>(R.id.cl_no_wifi).setOnClickListener(WifiSettingsClickListener(this))

        // The price, original price and score are only looked up when the section is shown, and
        // the pulse animation starts only in that case.
        if (ConnectViewModel.isAmazonDeeplinkSupported()) {
            findViewById<ConstraintLayout>(R.id.cl_amazon_link).visibility = View.VISIBLE
            val prices = ConnectViewModel.getAmazonLinkPrice()
            binding.tvAmazonPrice.text = prices.buy
            binding.tvAmazonOriginalPrice.text = prices.lineation
            binding.tvAmazonScore.text = ConnectViewModel.getAmazonLinkScore()
            binding.clAmazonLink.setOnClickListener(ActionClickListener2(this, 0))
            startDeepLinkAnimation()
        } else {
            findViewById<ConstraintLayout>(R.id.cl_amazon_link).visibility = View.GONE
        }

        // The tapped position indexes the adapter's current data, and the connect passes along
        // source, so taps on an AUTO screen still carry that trigger.
        deviceAdapter.setOnItemClickListener { _, _, position ->
            viewModel.connect(deviceAdapter.data[position], true, source)
        }

        findViewById<RecyclerView>(R.id.rv_device_list).apply {
            adapter = deviceAdapter
            layoutManager = LinearLayoutManager(this@ConnectActivity, LinearLayoutManager.VERTICAL, false)
        }
        // Fills the list before any observer fires, so devices already known appear at once and a
        // TV found earlier can be auto-connected right away.
        showDeviceList(viewModel.filterDevices())

        viewModel.deviceList.observe(this, ActivityDataObserver(this, 0))
        viewModel.statusData.observe(this, ConnectStateObserver(this, 0))
        viewModel.events.observe(this, ConnectPairingObserver(this, 0))
        viewModel.errorData.observe(this, ActivityResultObserver2(this, 0))
        viewModel.nativeAdData.observe(this, ActivityEventObserver3(this, 0))
        viewModel.timerData.observe(this, ActivityUpdateObserver(this, 0))
        updateNativeAdVisibility()

        // An app link names its TV: the dialog shows while the screen waits for it.
        if (source == ConnectTrigger.AUTO) {
            val dialog = AutoConnectDialog()
            dialog.arguments = bundleOf("arg_device_name" to intent.getStringExtra("AUTO_CONNECT_DEVICE"))
            dialog.show(supportFragmentManager, "AutoConnectDialog")
            autoConnectDialog = dialog
        }

        DeviceSearch10sTimer(this).start()
        DeviceSearch30sTimer(this).start()
        // Android's CountDownTimer ticks once right after start and then every 15 s, which gives
        // eight refreshes (at 120, 105, … 15 s left) before it ends at two minutes.
        searchTimer = object : CountDownTimer(120 * 1000L, 15 * 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                showDeviceList(viewModel.filterDevices())
            }

            // Nothing runs at the end, so after two minutes the list changes only through the
            // observers.
            override fun onFinish() {
            }
        }.start()
    }

    /**
     * In AUTO mode, connects once to the TV whose address the app link gave, as soon as it is
     * found; a failed connect goes to ViewActionHandler kind 2.
     */
    fun autoConnect(devices: List<DeviceInfo>) {
        // Returns when the screen was not opened by an app link, or when an attempt has already
        // been made.
        if (source != ConnectTrigger.AUTO || autoConnectStarted) return
        val ip = intent.getStringExtra("AUTO_CONNECT_IP")
        // When no device's label equals the given address yet, the flag stays false and the next
        // list update tries again.
        val device = devices.firstOrNull { it.label == ip } ?: return
        // Set before connecting so that a list update arriving during the connect cannot start a
        // second attempt.
        autoConnectStarted = true
        DeviceConnectionManager.connect(device, true, pairCallback = { ViewActionHandler(this, 2)(it) },
            trigger = ConnectTrigger.AUTO)
    }

    override fun finish() {
        // Cancelling here stops further onTick refreshes once the screen is leaving.
        super.finish()
        searchTimer?.cancel()
        // The count comes from filterDevices at close time: for example, three matching devices
        // log search_device with device_count 3, and none logs no_device with an empty bundle.
        if (viewModel.filterDevices().isEmpty()) {
            AnalyticsManager.logEvent("no_device", null)
            AnalyticsLogger.log(Bundle(), "no_device")
        } else {
            val bundle = bundleOf(
                "device_count" to viewModel.filterDevices().size
            )
            AnalyticsManager.logEvent("search_device", bundle)
            AnalyticsLogger.log(bundle, "search_device")
        }
    }

    /**
     * Starts with an empty list; updateDeviceList fills it through setList.
     */
    val deviceAdapter: DeviceAdapter by lazy { DeviceAdapter(R.layout.view_device_item2, ArrayList()) }

    class DeviceAdapter(layoutResId: Int, data: MutableList<DeviceInfo>) :
        BaseQuickAdapter<DeviceInfo, BaseViewHolder>(layoutResId, data) {
        override fun convert(holder: BaseViewHolder, data: DeviceInfo) {
            val itemView = holder.itemView
            val deviceItem = data
            // Rows are recycled, so the else branch has to undo the bold text, selection and
            // connected icon that a connected device may have left on the row.
            when (deviceItem.status) {
                ConnectionState.CONNECTED -> {
                    itemView.findViewById<TextView>(R.id.tv_device_name).isSelected = true
                    itemView.findViewById<TextView>(R.id.tv_device_name).setTypeface(null, Typeface.BOLD)
                    itemView.findViewById<ImageView>(R.id.iv_connected).visibility = View.VISIBLE
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.tv_device_name).isSelected = false
                    itemView.findViewById<TextView>(R.id.tv_device_name).setTypeface(null, Typeface.NORMAL)
                    itemView.findViewById<ImageView>(R.id.iv_connected).visibility = View.GONE
                }
            }

            itemView.findViewById<ImageView>(R.id.iv_connected).setImageResource(R.drawable.icon_connected)
            itemView.findViewById<TextView>(R.id.tv_device_name).text = data.name
            itemView.findViewById<TextView>(R.id.tv_device_type).text = itemView.context.getString(getDeviceTypeRes(deviceItem))
            itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(getDeviceIconRes(deviceItem))
        }

        // ordinal of the device type
        private fun getDeviceIconRes(deviceItem: DeviceInfo): Int {
            // Ordinals 0 to 4 have their own icons, ordinal 6 passes resource id 0, and everything
            // else, for example ordinal 5, gets the DLNA icon.
            return when (deviceItem.type.ordinal) {
                0 -> R.drawable.icon_roku
                1 -> R.drawable.icon_samsung
                2 -> R.drawable.icon_chromecast
                3 -> R.drawable.icon_lg
                4 -> R.drawable.icon_firetv
                6 -> 0
                else -> R.drawable.icon_dlna
            }
        }
        /**
         * Follows the same ordinal mapping as the icon; here ordinal 6 gets the AirPlay label and
         * ordinal 5 or anything above 6 falls back to DLNA.
         */
        private fun getDeviceTypeRes(deviceItem: DeviceInfo): Int {
            return when (deviceItem.type.ordinal) {
                0 -> R.string.roku
                1 -> R.string.samsung
                2 -> R.string.chromecast
                3 -> R.string.lg
                4 -> R.string.firetv
                6 -> R.string.airplay
                else -> R.string.dlna
            }
        }
    }

    /**
     * One cycle is 400 ms up to 1.1x, 400 ms back, then a 300 ms pause: 1100 ms per pulse. Each
     * cycle reposts itself until the page is closed.
     */
    fun startDeepLinkAnimation() {
        binding.ivDeepLinkAmazonAppBg.animateScale(1f, 1.1f, 400L, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.ivDeepLinkAmazonAppBg.animateScale(1.1f, 1f, 400L, object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Checked only after the shrink, so a page closed mid-pulse finishes that
                        // pulse but posts no next one.
                        if (isFinishing) return
                        mainHandler.postDelayed({ startDeepLinkAnimation() }, 300L)
                    }
                })
            }
        })
    }

    /** The found TVs: the list the screen opens with, its refreshes and the view model's list updates. */
    fun showDeviceList(devices: List<DeviceInfo>) {
        // The rows shown always come from filterDevices, while autoConnect searches the list
        // passed in, so the two can differ.
        updateDeviceList(viewModel.filterDevices())
        autoConnect(devices)
    }

    /** Asks for the PIN the TV shows: UiEventHandler kind 3 sends it, cancelling disconnects. */
    fun showPinDialog() {
        // When no dialog has been shown yet, or the last one was dismissed, a new one is created.
        if (pairingDialog?.dialog?.isShowing == true) {
            return
        }
        val dialog = EnterPinDialog()
        dialog.onPinEntered = { UiEventHandler(this, 3)(it) }
        dialog.onCancelAction = { ActivityViewModelProvider(this, 0)() }
        // Shown at once, so a second request finds this dialog showing.
        dialog.showNow(this@ConnectActivity.supportFragmentManager, "")
        pairingDialog = dialog
    }

    fun updateDeviceList(
        update12: List<DeviceInfo>
    ) {
        // Missing Wi-Fi takes priority over everything else: only the no-Wi-Fi panel shows, and
        // the adapter is left as it was.
        if (!NetworkMonitor.isWifiConnected()) {
            findViewById<ConstraintLayout>(R.id.cl_no_wifi).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_device_list).visibility = View.GONE
            findViewById<DeviceSearchingView>(R.id.searching_view).visibility = View.GONE
            return
        }
        // With Wi-Fi but no devices, only the searching view shows; old rows stay in the adapter,
        // just hidden.
        if (update12.isEmpty()) {
            findViewById<ConstraintLayout>(R.id.cl_no_wifi).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_device_list).visibility = View.GONE
            findViewById<DeviceSearchingView>(R.id.searching_view).visibility = View.VISIBLE
            return
        }

        findViewById<ConstraintLayout>(R.id.cl_no_wifi).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_device_list).visibility = View.VISIBLE
        // The searching view stays visible next to a non-empty list.
        findViewById<DeviceSearchingView>(R.id.searching_view).visibility = View.VISIBLE

        // This is the only place the adapter's data is replaced, so the rows change only when
        // Wi-Fi is on and the list is non-empty.
        deviceAdapter.setList(update12)
    }

    /** The native ad shows only where ads apply (see ConnectViewModel.needsSubscription). */
    fun updateNativeAdVisibility() {
        binding.clNativeAd.isVisible = viewModel.needsSubscription()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so coming back from another screen updates the title's right
        // icon to the current subscription state; it shows only when the user is eligible for the
        // remove-ads price and not yet subscribed.
        findViewById<TitleView>(R.id.title_view).rightImg.let {
            it.isVisible = SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.isSubscribed()
        }
    }
}

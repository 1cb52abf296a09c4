/*
 * Builds the home screen. In onCreate it records today's visit for the rate counter and fills a
 * three-column grid with seven cast cards, whose tap actions are kept in cardList1. It then uses
 * remote config and purchases to decide whether to open the subscription page, wires the title
 * icons and the mirror card, and observes the view model's device, ad, timer, disconnect and reset
 * streams. It also checks for an app update when the installed version code is newer than the
 * stored one, and keeps an unregister callback that onDestroy runs. Each onResume refreshes the
 * purchase status, resumes a running update, and recomputes the connect icon, the crown and the
 * native ad through refreshState and updateUi.
 */
package com.dalvevan.cast.universal.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.recyclerview.widget.GridLayoutManager
import app.cast.util.PreferenceStore as SpUtils
import app.cast.viewmodel.MainViewModel
import app.cast.ui.LambdaAction
import app.device.connect.DeviceConnectionManager
import app.dispatch.ProcessRunnable
import app.json.ClickHandler
import app.layout.ActionHandler
import app.layout.UiEventHandler
import app.ui.handlers.ActionRunner
import app.ui.handlers.ActivityEventObserver
import app.ui.handlers.ActivityLiveDataObserver2
import app.ui.handlers.ImageBrowseObserver
import app.ui.handlers.LazyActivityValue
import app.ui.handlers.MainObserverA
import app.ui.handlers.MainObserverB
import app.ui.handlers.SwitchedSupplier
import app.ui2.ProviderSupplier
import app.ui2.SwitchAction
import app.ui3.CallbackDispatcher
import app.ui3.DownloadStateListener
import app.ui3.UpdateAvailableHandler
import app.consent.attachPressAnimation
import ad.AdManager
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityMainBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.gms.tasks.TaskExecutors
import rate.RateStore as RateCounter
import app.ui.dialog.GridSpacingDecoration as GridSpaceItemDecoration
import remote.market.analytics.AnalyticsManager as EventLogger
import remote.market.config.ConfigManager
import remote.market.iap.IAPManager

/**
 * The home screen: the cast cards, the screen-mirroring card, connect, settings and the crown,
 * the mini player and the native ad. Opened by the splash screen or the guide.
 */
class MainActivity : BaseStyleActivity<ActivityMainBinding>() {

    /**
     * Built on first access, which happens in onCreate when the observers are attached.
     */
    val viewModel by lazy { ProviderSupplier(this, 3).invoke() as MainViewModel }

    @Suppress("UNCHECKED_CAST")
    val cardAdapter by lazy { LazyActivityValue(this, 1).invoke() as CardAdapter }
    /**
     * Holds the seven cards in grid order. The item click listener indexes it by adapter position,
     * so it must be assigned before the grid can be tapped and must match the order the adapter
     * shows.
     */
    lateinit var cardList1: ArrayList<HomeCardItem>
    /**
     * Null unless the update check in onCreate registered a download listener; in that case it
     * removes that listener.
     */
    private var unregisterUpdate: (() -> Unit)? = null

    /** The local media a card casts; each opens its own browse screen. */
    enum class CastMode { PHOTO, VIDEO, AUDIO }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Sends the whole task to the background instead of finishing, so the home screen stays
        // alive when the user backs out.
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The transition animations are set before super.onCreate runs.
        setTransitionAnim(
            R.anim.alpha_0_1, R.anim.alpha_1_1,
            R.anim.alpha_1_1, R.anim.alpha_1_0
        )
        super.onCreate(savedInstanceState)
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.color_f7fcfe))

        // record today for the rate counter
        val dayMillis = 86400000L
        // Whole days since the epoch in UTC, not a day of the year: a clock at 172800000 ms gives
        // 2.
        val dayOfYear = (System.currentTimeMillis() / dayMillis).toInt()
        if (!RateCounter.recordDays.contains(dayOfYear)) {
            var disableRate = false
            // A disableDay of 0 means no disable is recorded. A nonzero value blocks recording
            // only on that exact day; on any other day the stored disable record is cleared and
            // today is recorded.
            if (RateCounter.disableDay != 0) {
                //Disable valid today。
                if ((System.currentTimeMillis() / dayMillis).toInt() == RateCounter.disableDay) {
                    disableRate = true
                } else {
                    RateCounter.spUtils.putString("SP_DISABLE_RECORD_DAY", "")
                    RateCounter.disableDay = 0
                    disableRate = false
                }
            }
            if (!disableRate) {
                RateCounter.recordDays.add(dayOfYear)
                // Saved as the days joined by "#", so days 19000 and 19001 become "19000#19001".
                RateCounter.spUtils.putString(
                    "SP_RATE_RECORD",
                    RateCounter.recordDays.joinToString("#")
                )
            }
        }
        cardList1 = arrayListOf(
            HomeCardItem(
                R.drawable.icon_youtube,
                getString(R.string.cast_youtube),
                { ActionRunner(this, 2).invoke() }
            ),
            HomeCardItem(
                R.drawable.icon_brower,
                getString(R.string.cast_web),
                { startActivity(Intent(this, WebBrowseActivity::class.java)) }
            ),
            HomeCardItem(
                R.drawable.icon_main_cast_video,
                getString(R.string.cast_video),
                { onClick(CastMode.VIDEO) }
            ),
            HomeCardItem(
                R.drawable.icon_main_cast_photo,
                getString(R.string.cast_photo),
                { LambdaAction(this, 5).invoke() }
            ),
            HomeCardItem(
                R.drawable.icon_main_cast_audio,
                getString(R.string.cast_audio),
                { onClick(CastMode.AUDIO) }
            ),
            HomeCardItem(
                R.drawable.icon_google_photo,
                getString(R.string.google_photos),
                { SwitchedSupplier(this, 2).invoke() }
            ),
            HomeCardItem(
                R.drawable.icon_drop_box,
                getString(R.string.drop_box),
                { startActivity(Intent(this, DropBoxActivity::class.java)) }
            )
        )
        val gaidOpenRemote =
            ConfigManager.getBoolean("universal_cast_open_app_pro_subscription")
        val gaidConnectRemote =
            ConfigManager.getBoolean("universal_cast_connect_device_pro_subscription")

        // Any purchase gives 1 first. Without one, open=true gives 2 whatever the connect flag is,
        // open=false with connect=true gives 3, and both false give 1. Only step 2 leads to an
        // action below.
        val step = when {
            SubscribeManager.hasAnyPurchase() -> 1
            gaidOpenRemote && gaidConnectRemote -> 2
            gaidOpenRemote && !gaidConnectRemote -> 2
            !gaidOpenRemote && gaidConnectRemote -> 3
            else -> 1
        }

        // show the subscription page when the app opens
        if (step == 2 && !SubscribeManager.hasAnyPurchase()) {
            ProcessRunnable(this, 6).run()
        }
        binding.ivPro.setOnClickListener { ClickHandler(this, 1).invoke(it) }

        // init cast list views
        binding.rvList.apply {
            // Three columns, so the seven cards fill rows of 3, 3 and 1.
            layoutManager = GridLayoutManager(this@MainActivity, 3)
            addItemDecoration(
                GridSpaceItemDecoration(resources.getDimension(R.dimen.dp_12).toInt())
            )
            adapter = cardAdapter
            // Runs the tapped card's stored lambda; positions come from the adapter, so they run
            // from 0 to 6.
            cardAdapter.setOnItemClickListener { _, _, position ->
                cardList1[position].action.invoke()
            }
        }

        binding.ivConnect.setOnClickListener { SwitchAction(this, 2).invoke(it) }
        binding.ivSetting.setOnClickListener { UiEventHandler(this, 4).invoke(it) }
        binding.cardMirror.root.setOnClickListener { ActionHandler(this, 3).invoke(it) }

        viewModel.deviceStatus.observe(this, ImageBrowseObserver(this, 1))
        viewModel.nativeAd.observe(this, ActivityLiveDataObserver2(this, 0))
        viewModel.timerEvent.observe(this, MainObserverA(this))
        viewModel.disconnectTime.observe(this, MainObserverB(this))
        viewModel.resetEvent.observe(this, ActivityEventObserver(this, 2))

        // update
        val spUpdater = SpUtils(this, "UPDATER")
        // Defaults to 0 when no version has been stored yet.
        val appSpVersionCode = spUpdater.sp.getInt("SP_LAST_VERSION", 0)
        // Stays -1 if the package lookup fails. That is never greater than a stored value of 0 or
        // more, so the update check is then skipped.
        var currentVersionCodeT = -1
        try {
            currentVersionCodeT =
                packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // The check runs only when the installed code is higher than the stored one, for example
        // installed 42 against stored 41. The success handler is given the preferences and the
        // current code.
        if (currentVersionCodeT > appSpVersionCode) {
            val appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
            val taskT = appUpdateManager.appUpdateInfo
            taskT.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                CallbackDispatcher(UpdateAvailableHandler(appUpdateManager, this@MainActivity, spUpdater, currentVersionCodeT))
            )
            val downloadListener = DownloadStateListener(this@MainActivity, binding.updaterAnchor, appUpdateManager)
            appUpdateManager.registerListener(downloadListener)
            // Kept so onDestroy can unregister the same listener instance.
            unregisterUpdate = { appUpdateManager.unregisterListener(downloadListener) }
        }
        // Logged each time this screen is created on a phone with an infrared emitter, with the
        // parameter in the form BRAND_MODEL.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR))
            EventLogger.logEvent("infrared_ray_phone",
                EventLogger.paramsOf("phone_brand" to "${Build.BRAND}_${Build.MODEL}")
            )
    }

    override fun onDestroy() {
        // Listeners are removed before super.onDestroy runs. unregisterUpdate is cleared
        // afterwards so it cannot run twice.
        binding.miniPlayer.unregisterListeners()
        unregisterUpdate?.invoke()
        unregisterUpdate = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // refresh pro status
        IAPManager.refreshStatus()

        // An update that was started earlier and is still running is brought back to the front.
        val appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        // A new manager is created on each resume, and its result listener runs on the main
        // thread.
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == 3) {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1,
                        this, 7)
                }
            }
        // Both run on every resume, so a connection or purchase made on another screen shows on
        // return.
        refreshState()
        updateUi()
    }

    override fun getTitleBarView(): View = binding.clTitle

    override fun applyWindowInsets(insets: Insets) {
        // Only the bottom inset is used; it becomes the mini player's bottom padding.
        binding.miniPlayer.setBottomPadding(insets.bottom)
    }

    /** Opens the browse screen of the chosen local media; that screen asks for media access. */
    fun onClick(mode: CastMode) {
        // The when covers all three modes, so a new mode must be given a target here. The photo
        // card in cardList1 calls a different action, so only the video and audio cards reach
        // this.
        val target = when (mode) {
            CastMode.PHOTO -> ImageBrowseActivity::class.java
            CastMode.VIDEO -> VideoBrowseActivity::class.java
            CastMode.AUDIO -> AudioBrowseActivity::class.java
        }
        startActivity(Intent(this, target))
    }

    /** The connect icon follows the device state; the crown follows the purchase state. */
    fun refreshState() {
        // The icon is selected while a device is active and unselected otherwise.
        binding.ivConnect.isSelected = DeviceConnectionManager.instance.hasActiveDevice()
        binding.ivPro.apply {
            // Users eligible for the remove-ad price get the no-ad icon; everyone else gets the
            // pro icon.
            setImageDrawable(
                ContextCompat.getDrawable(
                    this@MainActivity,
                    if (SubscribeManager.isRemoveAdPriceEligible()) {
                        R.drawable.icon_small_pay_no_ad
                    } else {
                        R.drawable.icon_pro
                    }
                )
            )
            // The crown is hidden after any purchase, and for users offered neither deal.
            visibility = if (SubscribeManager.hasAnyPurchase() ||
                (!SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.isSubscriptionEnabled())
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
            attachPressAnimation()
        }
    }

    /** The native ad shows only while ads may be shown. */
    fun updateUi() {
        // onResume calls this, so the ad's visibility is re-read each time the screen returns to
        // the front.
        binding.nativeAd.visibility =
            if (AdManager.shouldShowAds()) View.VISIBLE else View.GONE
    }

    /**
     * icon is a drawable resource id that Glide loads; action runs when the card is tapped.
     */
    data class HomeCardItem(val icon: Int, val title: String, val action: () -> Unit)
    class CardAdapter(layoutResId: Int, list: ArrayList<HomeCardItem>) :
        BaseQuickAdapter<HomeCardItem, BaseViewHolder>(
            layoutResId,
            list
        ) {

        /**
         * Called for each bound row: Glide loads the icon resource into iv_card_icon, and the
         * title goes into tv_card_title of the item layout.
         */
        override fun convert(holder: BaseViewHolder, item: HomeCardItem) {
            context.let { c ->
                Glide.with(c).load(item.icon)
                    .into(holder.getView<ImageView>(R.id.iv_card_icon))
            }
            holder.setText(R.id.tv_card_title, item.title)
        }
    }
}

package com.dalvevan.cast.universal.ui

import analytics.EventLogger
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AdController
import ads.AdManager
import ads.AdScene
import ads.InterstitialAds
import anim.startScaleAnim
import base.BaseActivity
import base.GridSpaceItemDecoration
import callbacks.PermissionResultCallback
import callbacks.TitleInsetsListener
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.LargeNativeAd
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.tasks.TaskExecutors
import home.CastAudioAction
import home.CastPhotoAction
import home.CastVideoAction
import home.CastWebAction
import home.CastYoutubeAction
import home.DropBoxAction
import home.GooglePhotosAction
import home.HomeAdCallback
import home.MirrorClickAction
import home.ProClickAction
import pay.Billing
import pay.SubscribeSource
import rate.RateCounter
import remote.market.config.ConfigManager
import remote.market.iap.IAPManager
import report.UserInfoReporter
import update.InstallStateListener
import update.UpdateInfoListener
import utils.SpUtils
import utils.onSingleClick
import viewmodel.HomeViewModel

class MainActivity : BaseActivity(), MiniPlayerView.Callback {

    override fun getLayoutId() = R.layout.activity_main

    private val homeViewModel by lazy { ViewModelProvider(this).get(HomeViewModel::class.java) }
    private val playerController by lazy { AdController(this, AdController.Page.HOME) }
    /**
     * The adapter is built lazily from cardList1, so it must not be touched before onCreate
     * assigns that list, or the lateinit access throws. It is first touched when the RecyclerView
     * adapter is set.
     */
    private val cardAdapter by lazy { HomeCardAdapter(cardList1) }
    lateinit var cardList1: ArrayList<HomeCardItem>
    private var pendingPermissionType = NONE
    private var returningFromExternal = false

    lateinit var permissionRequest: ActivityResultLauncher<String>

    companion object {

        private const val NONE = 0
        private const val PHOTO = 1
        private const val VIDEO = 2
        private const val AUDIO = 3

        // The type is stored on the activity before launching. From API 33 each media type needs
        // its own permission; below that, one storage permission covers all three. This throws if
        // called before onCreate assigns permissionRequest, since it is lateinit.
        fun requestMediaPermission(activity: MainActivity, type: Int) {
            activity.pendingPermissionType = type
            val perm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                when (type) {
                    NONE -> throw NullPointerException()
                    PHOTO -> Manifest.permission.READ_MEDIA_IMAGES
                    VIDEO -> Manifest.permission.READ_MEDIA_VIDEO
                    AUDIO -> Manifest.permission.READ_MEDIA_AUDIO
                    else -> throw NoWhenBranchMatchedException()
                }
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
            activity.permissionRequest.launch(perm)
        }
    }

    override fun onStateChanged(finished: Boolean) {
    }

    override fun onDismiss() {
    }

    override fun onShowAd() {
        if (!AdManager.isInitialized() || !AdManager.appOpenAdEnabled) return
        val appOpenAd = AdManager.appOpenAd
        // The ad is shown only when it has loaded and is not already on screen, so it is never
        // shown twice over itself.
        if (appOpenAd.ad != null && !appOpenAd.isShowing) appOpenAd.show(this, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code 7 is the one onResume passes to the update flow, so returning from the
            // update screen also refreshes the mini player.
            1, 2, 3, 4, 5, 6, 7 -> {
                findViewById<MiniPlayerView>(R.id.mini_player).refresh()
            }

            else -> {}
        }
        val scene = when (requestCode) {
            4 -> AdScene.GooglePhotos
            5 -> AdScene.GoogleDrive
            6 -> AdScene.DropBox
            else -> null
        }
        if (scene != null) {
            val enabled = when (scene) {
                AdScene.GooglePhotos -> AdManager.googlePhotosAdEnabled
                AdScene.GoogleDrive -> AdManager.googleDriveAdEnabled
                AdScene.DropBox -> AdManager.dropBoxAdEnabled
                else -> false
            } && AdManager.isInterstitialReady() && !AdManager.adShowing
            if (enabled) {
                // onActivityResult runs before onResume, so this flag makes the next onResume skip
                // playerController.start() once. That keeps an interstitial from being followed
                // straight away by another ad. onResume clears the flag again.
                returningFromExternal = true
                InterstitialAds.show(scene, null)
            }
        }
    }

    /**
     * The task goes to the background instead of this activity finishing, so the home screen
     * survives a back press.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTransitionAnim(
            R.anim.alpha_0_1, R.anim.alpha_1_1,
            R.anim.alpha_1_1, R.anim.alpha_1_0
        )
        super.onCreate(savedInstanceState)
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.color_f7fcfe))
        homeViewModel.refresh()
        findViewById<MiniPlayerView>(R.id.mini_player).setCallback(this)
        findViewById<MiniPlayerView>(R.id.mini_player).register(this)

        // record today for the rate counter
        val dayMillis = 86400000L
        // This is whole days since the Unix epoch in UTC, not a day within the year. For example,
        // 1,700,000,000,000 ms / 86,400,000 = 19675.
        val dayOfYear = (System.currentTimeMillis() / dayMillis).toInt()
        if (!RateCounter.recordDays.contains(dayOfYear)) {
            var disableRate = false
            // A stored disable day suppresses recording only on that exact day. On any later day
            // it is cleared, and today is recorded as normal.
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
                // The days are saved as one string, for example [19675, 19676] becomes
                // "19675#19676".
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
                CastYoutubeAction(this)
            ),
            HomeCardItem(
                R.drawable.icon_brower,
                getString(R.string.cast_web),
                CastWebAction(this)
            ),
            HomeCardItem(
                R.drawable.icon_main_cast_video,
                getString(R.string.cast_video),
                CastVideoAction(this)
            ),
            HomeCardItem(
                R.drawable.icon_main_cast_photo,
                getString(R.string.cast_photo),
                CastPhotoAction(this)
            ),
            HomeCardItem(
                R.drawable.icon_main_cast_audio,
                getString(R.string.cast_audio),
                CastAudioAction(this)
            ),
            HomeCardItem(
                R.drawable.icon_google_photo,
                getString(R.string.google_photos),
                GooglePhotosAction(this)
            ),
            HomeCardItem(
                R.drawable.icon_drop_box,
                getString(R.string.drop_box),
                DropBoxAction(this)
            )
        )
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<ConstraintLayout>(R.id.cl_title),
            TitleInsetsListener(5)
        )
        val gaidOpenRemote =
            ConfigManager.getBoolean("universal_cast_open_app_pro_subscription")
        val gaidConnectRemote =
            ConfigManager.getBoolean("universal_cast_connect_device_pro_subscription")

        // Subscribers always get 1. The open-app flag alone decides 2, whatever the connect flag
        // is, and 3 needs only the connect flag. Only step 2 opens the subscribe page here.
        val step = when {
            Billing.isSubscribed() -> 1
            gaidOpenRemote && gaidConnectRemote -> 2
            gaidOpenRemote && !gaidConnectRemote -> 2
            !gaidOpenRemote && gaidConnectRemote -> 3
            else -> 1
        }

        // show the subscription page when the app opens
        if (step == 2 && !Billing.isSubscribed()) {
            SubscribeActivity.Launcher.launch(this, SubscribeSource.OpenApp)
        }
        findViewById<ImageView>(R.id.iv_pro).onSingleClick(ProClickAction(this))

        // init cast list views
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = GridLayoutManager(this@MainActivity, 3)
            addItemDecoration(
                GridSpaceItemDecoration(resources.getDimension(R.dimen.dp_12).toInt())
            )
            adapter = cardAdapter
            // The position indexes cardList1, the same list the adapter displays, so both must
            // stay in the same order.
            cardAdapter.setOnItemClickListener { _, _, position ->
                cardList1[position].action.invoke()
            }
        }

        findViewById<ImageView>(R.id.iv_connect).onSingleClick {
            ConnectDeviceActivity.Launcher.launch(this, false)
        }
        findViewById<ImageView>(R.id.iv_setting).onSingleClick {
            SettingActivity.Launcher.launch(this)
        }
        findViewById<View>(R.id.card_mirror).onSingleClick(MirrorClickAction(this))
        permissionRequest = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            PermissionResultCallback(this, 2)
        )
        homeViewModel.connected.observe(this) { v: Boolean ->
            if (v) {
                findViewById<ImageView>(R.id.iv_connect).setImageResource(R.drawable.icon_disconnect)
            } else {
                findViewById<ImageView>(R.id.iv_connect).setImageResource(R.drawable.icon_connect)
            }
        }
        // Codes 2 to 7 map to a cast type and any other code is ignored. The raw code is still
        // passed to PlayerActivity.
        homeViewModel.playerEvent.observe(this) { v: Int ->
            val playerType = when (v) {
                2 -> CastType.Photo
                3 -> CastType.Audio
                4 -> CastType.Web
                5 -> CastType.YouTube
                6 -> CastType.Video
                7 -> CastType.Recent
                else -> return@observe
            }
            PlayerActivity.Launcher.launch(
                this,
                playerType,
                null,
                v
            )
        }
        playerController.callback = HomeAdCallback(this)

        // log the app open
        val spUtils: SpUtils = EventLogger.spUtils
        // -1 means no open has been recorded yet, and that case is logged as 0 days.
        val lastLogon = spUtils.sp.getInt("SP_LAST_LOGON", -1)
        val today = (System.currentTimeMillis() / dayMillis).toInt()
        if (lastLogon < 0) {
            EventLogger.logEvent("open_app", EventLogger.paramsOf("last_days_logon" to 0))
        } else {
            // This is the gap in whole days, for example today 19676 and last open 19675 gives 1.
            EventLogger.logEvent("open_app", EventLogger.paramsOf("last_days_logon" to today - lastLogon))
        }
        // putInt takes the value first and the key second.
        EventLogger.spUtils.putInt((System.currentTimeMillis() / dayMillis).toInt(), "SP_LAST_LOGON")
        val openCount = EventLogger.getAppOpenCount()
        EventLogger.spUtils.putInt(openCount + 1, "SP_APP_OPEN_COUNT")
        // The first-open day is written once and never overwritten after that.
        if (EventLogger.spUtils.sp.getInt("SP_FIRST_OPEN_DAY", -1) < 0) {
            EventLogger.spUtils.putInt((System.currentTimeMillis() / dayMillis).toInt(), "SP_FIRST_OPEN_DAY")
        }

        UserInfoReporter.setKey("app_version", "1.7.3")
        UserInfoReporter.setKey("phone_model", "${Build.BRAND}_${Build.MODEL}")
        UserInfoReporter.setKey("android_version", Build.VERSION.RELEASE)

        // update
        val spUpdater = SpUtils(this, "UPDATER")
        val appSpVersionCode = spUpdater.sp.getInt("SP_LAST_VERSION", 0)
        // This stays -1 if the package lookup fails, which can never exceed the stored version
        // (default 0), so the update check is skipped.
        var currentVersionCodeT = -1
        try {
            currentVersionCodeT =
                packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // The update check runs only when the installed version code is above the last one stored
        // under SP_LAST_VERSION.
        if (currentVersionCodeT > appSpVersionCode) {
            val appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
            val taskT = appUpdateManager.appUpdateInfo
            taskT.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                UpdateInfoListener(appUpdateManager, this@MainActivity, spUpdater, currentVersionCodeT)
            )
            taskT.addOnFailureListener(TaskExecutors.MAIN_THREAD, com.applovin.exoplayer2.e.h.j_2(2))
            appUpdateManager.registerListener(InstallStateListener(this@MainActivity, appUpdateManager))
        }
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR))
            EventLogger.logEvent("infrared_ray_phone",
                EventLogger.paramsOf("phone_brand" to "${Build.BRAND}_${Build.MODEL}")
            )
    }

    /**
     * This undoes the register and setCallback from onCreate, and it runs before super so the view
     * is still reachable.
     */
    override fun onDestroy() {
        findViewById<MiniPlayerView>(R.id.mini_player).unregister(this)
        findViewById<MiniPlayerView>(R.id.mini_player).setCallback(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Both timers stop while the screen is not visible. onResume starts the controller again.
        playerController.delayTimer.cancel()
        playerController.intervalTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
        // refresh pro status
        IAPManager.refreshStatus()

        val appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == 3) {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1,
                        this, 7)
                }
            }

        findViewById<ImageView>(R.id.iv_pro).apply {
            setImageDrawable(
                ContextCompat.getDrawable(
                    this@MainActivity,
                    if (Billing.isSubscribed()) {
                        R.drawable.icon_small_pay_no_ad
                    } else {
                        R.drawable.icon_pro
                    }
                )
            )
            // The pro icon is hidden for premium users, and for users who are neither subscribed
            // nor offered a deal.
            visibility = if (Billing.isPremium() || (!Billing.isSubscribed() && !Billing.isOfferAvailable())
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
            startScaleAnim(this, toScale = 1.2f, repeatCount = 2, duration = 500L)
        }

        // The ad controller restarts on every resume, except the first resume after an
        // interstitial from an external source.
        if (!returningFromExternal && AdManager.canShowAd())
            playerController.start()
        returningFromExternal = false

        // native ad
        findViewById<LargeNativeAd>(R.id.native_ad).visibility =
            if (AdManager.canShowAd()) View.VISIBLE else View.GONE
    }

    data class HomeCardItem(val icon: Int, val title: String, val action: () -> Unit)
    class HomeCardAdapter(list: ArrayList<HomeCardItem>) :
        BaseQuickAdapter<HomeCardItem, BaseViewHolder>(
            R.layout.view_home_card_item,
            list
        ) {

        override fun convert(holder: BaseViewHolder, item: HomeCardItem) {
            context.let { c ->
                Glide.with(c).load(item.icon)
                    .into(holder.getView<ImageView>(R.id.iv_card_icon))
            }
            holder.setText(R.id.tv_card_text, item.title)
        }
    }
}

/*
 * Shows the device's local videos in a three-column grid, gated by a media-read permission whose
 * name depends on the Android version. onCreate wires the adapter, listeners and title bar, and
 * registers the multiple-permission launcher; that launcher must be registered there because
 * activity-result registration has to happen before the activity is started. It also subscribes to
 * the ViewModel's video-group and progress LiveData. onStart checks the permission and starts a
 * load through the ViewModel when videoList is still null. The banner ad is loaded in onCreate and
 * again on every resume, paused and resumed with the lifecycle, and destroyed in onDestroy.
 */
package com.dalvevan.cast.universal.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.graphics.Insets
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.cast.support.ShowPinDialogTask
import app.cast.util.TimeFormatter
import app.cast.viewmodel.CategorizedList
import app.cast.viewmodel.VideoBrowseViewModel
import app.cast.viewmodel.loadVideos
import app.consent.attachPressAnimation
import app.consent.removeAnimation
import app.ui.handlers.ActivityClickAction
import app.ui.handlers.ActivityDataObserver
import app.ui.handlers.DelegatingHandler
import app.ui.handlers.ItemClickHandler
import app.ui.handlers.PlayerClickListener
import app.ui.handlers.PlayerClickListener2
import app.ui.handlers.VideoListObserver
import ad.AdManager
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityVideoBrowseBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvevan.cast.universal.ui.glide.CoverTransformation
import kotlinx.coroutines.launch
import remote.common.media.local.video.VideoItem

/**
 * 视频浏览 Activity
 */
class VideoBrowseActivity : BaseStyleActivity<ActivityVideoBrowseBinding>() {

    /**
     * Created lazily through ViewModelProvider, so the same ViewModel instance outlives
     * configuration changes of this activity.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(VideoBrowseViewModel::class.java)
    }
    /**
     * onStart reads this field: null triggers a fresh load, and its category names decide whether
     * the grid and the album selector are visible.
     */
    var videoList: CategorizedList<VideoItem>? = null

    /**
     * The cast throws ClassCastException on first access if the produced object is not a
     * VideoAdapter.
     */
    val adapter by lazy {
        ShowPinDialogTask(2)() as VideoAdapter
    }

    /**
     * Assigned in onCreate; calling requestMediaPermission before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var permissionRequest: ActivityResultLauncher<Array<String>>

    var albumTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setActivityAnimations(
            2130772013,
            2130772011,
            2130772011,
            2130772012
        )
        super.onCreate(savedInstanceState)
        binding.titleView.apply {
            setOnLeftClickListener { finish() }
            setOnRightClickListener(ActivityClickAction(this@VideoBrowseActivity, 3))
        }

        adapter.setOnItemClickListener(ItemClickHandler(this, 0))
        // Three columns, so every row holds three video covers.
        binding.rvGrid.layoutManager = GridLayoutManager(this, 3)
        binding.rvGrid.adapter = adapter

        binding.albumExtend.setShadowView(binding.vShadow)
        binding.albumExtend.setSelectListener(VideoSearchListener(this))
        binding.btnAdd.setOnClickListener(PlayerClickListener(this, 1))
        binding.floatBtnAdd.setOnClickListener(PlayerClickListener2(this, 1))
        // 注册权限
        permissionRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), DelegatingHandler(this))

        // 观察视频列表数据变化
        viewModel.videoGroupsData.observe(this, VideoListObserver(this))

        // 观察进度变化
        viewModel.progressData.observe(this, ActivityDataObserver(this, 2))

        // 加载横幅广告
        loadBannerAd()
    }

    /**
     * Releases the mini player, the title icon animation and the banner before the base class
     * tears down the activity.
     */
    override fun onDestroy() {
        binding.miniPlayer.release()
        binding.titleView.rightImg.removeAnimation()
        binding.bannerAdView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The safe call skips pausing when the banner has no ad view yet.
        binding.bannerAdView.adView?.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.titleView.rightImg.apply {
            // Re-evaluated on each resume, so a purchase made elsewhere hides the icon when the
            // user comes back.
            visibility = if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase())
                View.VISIBLE else View.GONE
            attachPressAnimation()
        }
        binding.bannerAdView.adView?.resume()

        // Because onResume follows onCreate, the first launch calls loadBannerAd twice.
        loadBannerAd()
    }

    override fun onStart() {
        super.onStart()
        // On API 34 and above, either partial selection or full video access counts as granted.
        // For example, a user who allowed only selected videos has READ_MEDIA_VISUAL_USER_SELECTED
        // and passes. API 33 needs READ_MEDIA_VIDEO, and older versions need
        // READ_EXTERNAL_STORAGE.
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14 (API Level 34) 及以上
            (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            ) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_VIDEO
            ) == PackageManager.PERMISSION_GRANTED)

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            // Android 13 (API Level 33)
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_VIDEO
            ) == PackageManager.PERMISSION_GRANTED

        } else {
            // Android 13 以下版本
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }

        // Loading only while videoList is null stops each return to the foreground from
        // rescanning. The coroutine runs in viewModelScope, so it is tied to the ViewModel rather
        // than to this activity instance.
        if (hasPermission) {
            // 检查 videoList 是否为 null
            if (videoList == null) {
                // 查找视频
                viewModel.viewModelScope.launch { viewModel.loadVideos() }
            }
            // 更新UI
            binding.noPermissionView.visibility = View.GONE
            // Comparing with false treats a null list, null names and empty names alike as GONE.
            // For example, if videoList is null, the chain gives null, and null == false is false.
            binding.rvGrid.visibility =
                if (videoList?.getCategoryNames()?.isNullOrEmpty() == false) View.VISIBLE else View.GONE
            binding.albumExtend.visibility =
                if (videoList?.getCategoryNames()?.isNullOrEmpty() == false) View.VISIBLE else View.GONE
        } else {
            // 显示无访问权限状态
            binding.noPermissionView.visibility = View.VISIBLE
            // In the no-permission state the album title stays visible while the grid and the
            // selector are hidden.
            binding.tvAlbumTitle.visibility = View.VISIBLE
            binding.rvGrid.visibility = View.GONE
            binding.albumExtend.visibility = View.GONE
        }
    }

    override fun getTitleBarView(): View = binding.titleView

    /**
     * Only the bottom padding takes the inset, so the last grid row clears the navigation bar; the
     * mini player gets the same bottom offset.
     */
    override fun applyWindowInsets(insets: Insets) {
        binding.rvGrid.setPadding(
            binding.rvGrid.paddingLeft,
            binding.rvGrid.paddingTop,
            binding.rvGrid.paddingRight,
            insets.bottom
        )
        binding.miniPlayer.setBottomInset(insets.bottom)
    }

    /**
     * The haptic always fires, but the permission request is launched only on API 34 and above,
     * since the comment below limits reselection to those versions.
     */
    fun requestMediaPermission(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        // 仅 Android 14 及以上可重新选择可访问的媒体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissionRequest.launch(
                arrayOf(
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            )
        }
    }

    fun loadBannerAd() {
        // Passes a placement key and a show flag that is false unless ads are enabled overall and
        // the album banner switch is on.
        binding.bannerAdView.load("BANNER-VIDEO_BROWSE", AdManager.shouldShowAds() && AdManager.videoAlbumBannerAd)
    }

    class VideoAdapter(layoutResId: Int = 0, data: MutableList<VideoItem>? = null)
        : BaseQuickAdapter<VideoItem, BaseViewHolder>(layoutResId, data) {
        override fun convert(holder: BaseViewHolder, item: VideoItem) {
            // Loads the cover as a bitmap straight from the file path, showing the error drawable
            // as a placeholder until the cover is ready.
            Glide.with(context)
                .asBitmap()
                .placeholder(R.drawable.source_ic_image_error)
                .transform(CoverTransformation())
                .load(item.path)
                .into(holder.getView<ImageView>(R.id.iv_cover))

            // The duration comes from the item and is formatted by TimeFormatter.
            holder.setText(R.id.tv_duration, TimeFormatter.formatDuration(item.duration))
            val view = holder.getView<TextView>(R.id.tv_media_type)
            view.visibility = View.GONE
            view.text = item.fileName
        }
    }

    companion object {
        const val INITIAL_FLAG = 0
    }
}

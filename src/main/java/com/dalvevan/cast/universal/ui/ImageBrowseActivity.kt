package com.dalvevan.cast.universal.ui

import ads.AdConfig
import ads.AdPlacement
import ads.AdScene
import ads.InterstitialHelper
import adview.NativeAdView
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import billing.SubscriptionState
import cast.MediaManager
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.AlbumExtendView
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import com.dalvevan.cast.universal.ui.view.NoStoragePermissionView
import com.dalvevan.cast.universal.ui.view.SmallNativeAd
import com.dalvevan.cast.universal.ui.view.TitleView
import com.bumptech.glide.Glide
import imageload.ImageRequestOptions
import kotlinx.coroutines.launch
import remote.common.firebase.admob.BannerAdView
import remote.common.media.local.image.ImageItem
import remote.common.ui.BaseRcvAdapter
import remote.common.ui.BaseViewHolder
import util.startScaleAnim
import viewmodel.ImageBrowseViewModel
import viewmodel.MediaGroup

/**
 * Shows the device's images in a three-column grid. Images are loaded only while the storage
 * permission for the running SDK level is granted.
 */
class ImageBrowseActivity: BaseActivity() {

   private val tag = "VideoBrowseActivity"

    override val layoutId: Int
        get() = R.layout.activity_image_browse
   override val screenType: AdScene.AdSceneType
        get() = AdScene.AdSceneType.ALBUM_PHOTO
   override val nativeAdView: NativeAdView
        get() = findCachedView<SmallNativeAd>(R.id.native_ad)
    override val bannerAdView: BannerAdView?
        get() = findCachedView(R.id.bannerAdView)
    override val mediaType: Int
        get() = 2


   private val adapter =
        BaseRcvAdapter(mapOf(ImageThumbViewHolder::class.java to R.layout.view_grid_item))

    /**
     * Holders are recycled, so rotation is set on every bind. Otherwise a reused view would keep
     * the previous item's angle.
     */
    class ImageThumbViewHolder(itemView: View): BaseViewHolder<ImageItem>(itemView) {
        override fun bindView(data: ImageItem) {
            Glide.with(itemView.context).asBitmap()
                .placeholder(R.drawable.icon_photo_placeholder)
                .apply(ImageRequestOptions())
                .load(data.uri)
                .into(itemView.findViewById<ImageView>(R.id.iv_pic))
            // Only HEIC images are turned by their stored orientation. All other formats are reset
            // to 0.
            if ("image/heic" == data.mimeType) {
                itemView.findViewById<ImageView>(R.id.iv_pic).rotation = data.orientation.toFloat()
            } else {
                itemView.findViewById<ImageView>(R.id.iv_pic).rotation = 0f
            }
            // The grid item layout has duration and name fields, but neither is shown for images.
            itemView.findViewById<View>(R.id.tv_duration).visibility = View.GONE
            itemView.findViewById<View>(R.id.tv_name).visibility = View.GONE
        }
    }
   private val viewModel by lazy { ViewModelProvider(this)[ImageBrowseViewModel::class.java] }
    private var imageList: MediaGroup<ImageItem>? = null
   private var currentAlbum = ""
    private val miniPlayerListener = object : MiniPlayerView.OnVisibilityChangedListener {
        override fun onVisibilityChanged(visible: Boolean) {
            // Adds the padding footer while the mini player is visible and passes -1 while it is
            // hidden.
            adapter.setFooterLayout(if (visible) R.layout.view_mini_padding else -1)
            adapter.notifyDataSetChanged()
        }
    }
    // 缓存视图
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Looked-up views are cached by id. A failed lookup is not cached, so it is retried on the
     * next call. The cast is unchecked, so T must match the real view class or the failure only
     * appears where the caller uses the view.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(@IdRes viewId: Int): T {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Transition animations are set before super.onCreate, so they are in place before the
        // base class setup runs.
        setTransitionAnims(R.anim.slide_x_1_0, R.anim.slide_x_0_0, R.anim.slide_x_0_0, R.anim.slide_x_0_1)
        super.onCreate(savedInstanceState)
        // Cleared again in onDestroy, so the mini player does not keep this activity after it is
        // gone.
        findCachedView<MiniPlayerView>(R.id.mini_player).hostActivity =this
        findCachedView<MiniPlayerView>(R.id.mini_player).addListener(miniPlayerListener)
        // Sets the footer from the mini player's current visibility at startup, the same rule the
        // listener applies afterwards.
        adapter.setFooterLayout(if (findCachedView<MiniPlayerView>(R.id.mini_player).isVisible) R.layout.view_mini_padding else -1)
        adapter.notifyDataSetChanged()
      findCachedView<TitleView>(R.id.title_view).apply {
            setOnLeftClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
            setOnRightClickListener {
                toVip(PremiumFrom.INIT)
            }
        }
        // The clicked item is located in the current group by equality, and the whole group is
        // handed to the controller starting at that index.
        adapter.addOnViewClickListener { posItem ->
            imageList?.items()?.indexOfFirst { it == posItem.data }?.let {
                MediaManager.controller.play(it, imageList?.items()?.toList() ?: listOf())
            }
        }
        findCachedView<RecyclerView>(R.id.rv_grid).layoutManager = GridLayoutManager(this,3)
        findCachedView<RecyclerView>(R.id.rv_grid).adapter = adapter
        findCachedView<AlbumExtendView>(R.id.album_extend).shadowView = findCachedView(R.id.v_shadow)
        findCachedView<AlbumExtendView>(R.id.album_extend).setSelectListener {
            currentAlbum = it
            viewModel.viewModelScope.launch {
                viewModel.loadImages()
            }
        }
        // Each emission replaces both the kept group and the adapter's data with a fresh list
        // copy.
        viewModel.images.observe(this) { images ->
            imageList = images
            adapter.setDatas(images.items().toList())
            adapter.notifyDataSetChanged()
        }
        // 已授予存储权限时展示相册图片广告
        if (ContextCompat.checkSelfPermission(
                this, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    Manifest.permission.READ_MEDIA_IMAGES
                } else{
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }) == PackageManager.PERMISSION_GRANTED){
            // The album interstitial needs ads ready, no ad-free state and the placement switched
            // on. All three must hold.
            if (AdConfig.isReady() && !AdConfig.isAdFree && AdConfig.albumPhotoAdEnabled) {
                showEnterAd = false
                InterstitialHelper.show(AdPlacement.AlbumPhoto, null)
            }
        }
    }

    override fun onDestroy() {
        findCachedView<MiniPlayerView>(R.id.mini_player).removeListener(miniPlayerListener)
        findCachedView<MiniPlayerView>(R.id.mini_player).hostActivity = null
        super.onDestroy()
        logi(tag)
    }

    override fun onResume() {
        super.onResume()
        val rightImg = findCachedView<TitleView>(R.id.title_view).rightImg
        // The premium icon shows only when billing is available and the user is not subscribed.
        // The pulse animation restarts on every resume.
        rightImg.visibility =
            if (SubscriptionState.isAvailable() && !SubscriptionState.isSubscribed()) View.VISIBLE
            else View.GONE
        rightImg.startScaleAnim(
            to = 1.2f,
            repeatMode = 2,
            duration = 500L
        )
    }

    override fun onStart() {
        super.onStart()
        // Permission is checked again on every start, because it can be granted or revoked while
        // the activity is stopped.
        val havePermission = ContextCompat.checkSelfPermission(
            this, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                Manifest.permission.READ_MEDIA_IMAGES
            } else{
                Manifest.permission.READ_EXTERNAL_STORAGE
            }) == PackageManager.PERMISSION_GRANTED
        if (havePermission) {
            // Images are loaded only while no group has been received yet.
            if(imageList == null) {
                viewModel.viewModelScope.launch {
                    viewModel.loadImages()
                }
            }
            findCachedView<NoStoragePermissionView>(R.id.no_permission_view).visibility = View.GONE
            // The grid and the album picker are shown only when the current group has at least one
            // image.
            findCachedView<RecyclerView>(R.id.rv_grid).visibility = if (imageList?.items()?.isNotEmpty() == true) View.VISIBLE else View.GONE
            findCachedView<AlbumExtendView>(R.id.album_extend).visibility = if (imageList?.items()?.isNotEmpty() == true) View.VISIBLE else View.GONE
        } else {
            findCachedView<NoStoragePermissionView>(R.id.no_permission_view).visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tv_album_title).visibility = View.VISIBLE
            findCachedView<RecyclerView>(R.id.rv_grid).visibility = View.GONE
            findCachedView<AlbumExtendView>(R.id.album_extend).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode) {
            // These request codes refresh the mini player. Any other code gets only the base
            // handling.
            1, 2, 3, 7 -> {
                findCachedView<MiniPlayerView>(R.id.mini_player).refresh()
            }
        }
    }
}

/*
 * Shows a grid of local videos with an album picker, a mini player and ad slots, and starts the
 * player from a tapped thumbnail. The view model loads the videos and publishes them through
 * LiveData, and the activity keeps the latest result in videoList for clicks and for onStart's
 * visibility choices. The mini player's visibility listener keeps the grid footer in step with it
 * from onCreate until onDestroy, when the listener is removed. Media permission is checked again
 * on every onStart, which swaps between the grid and the no-permission view.
 */
package com.dalvevan.cast.universal.ui

import adconfig.AdEvent
import adconfig.AdScene
import adconfig.Analytics
import adconfig.AppSettings
import ads.NativeAdView
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseActivity
import billing.SubscriptionState
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.AlbumExtendView
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import format.TimeFormatter
import kotlinx.android.synthetic.main.activity_video_browse.*
import kotlinx.coroutines.launch
import media.VideoItem
import remote.common.firebase.admob.BannerAdView
import remote.common.ui.BaseRcvAdapter
import remote.common.ui.BaseViewHolder
import transform.ThumbTransformation
import util.startScaleAnimation
import viewmodel.VideoBrowseViewModel
import viewmodel.VideoListHolder

class VideoBrowseActivity : BaseActivity() {

    /**
     * Lazy, so the view model is first fetched when onCreate uses it.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(VideoBrowseViewModel::class.java)
    }

    private val adapter = BaseRcvAdapter(
        mapOf(
            VideoThumbViewHolder::class.java to R.layout.view_grid_item
        )
    )


    /**
     * Starts empty, so the first selection with any non-empty name is taken.
     */
    private var currentAlbum: String = ""
    /**
     * Stays null until the LiveData emits, so thumbnail clicks do nothing before then and onStart
     * asks for a load.
     */
    private var videoList: VideoListHolder<VideoItem>? = null


    override val layoutResId = R.layout.activity_video_browse

    override val nativeAd: NativeAdView
        get() = native_ad
    override val placementType: AdScene.Type
        get() = AdScene.Type.ALBUM_VIDEO
    override val bannerView: BannerAdView
        get() = bannerAdView

    override val columnCount: Int = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, ahead of the base class's own setup.
        setTransition(R.anim.slide_x_1_0, R.anim.slide_x_0_0, R.anim.slide_x_0_0, R.anim.slide_x_0_1)

        super.onCreate(savedInstanceState)

        mini_player.bindActivity(this)
        mini_player.addVisibilityListener(miniPlayerListener)

        // Sets the footer to match the mini player's visibility at creation; after that,
        // miniPlayerListener keeps it in sync.
        adapter.setFooterLayout(if (mini_player.visibility == View.VISIBLE) R.layout.view_mini_padding else -1)
        adapter.notifyDataSetChanged()

        title_view.setOnLeftClickListener {
            finish()
        }
        title_view.setOnRightClickListener {
            doHamburgerClick(title_view.rightImg)
        }

        // Each tap builds a fresh playlist from the whole list and opens it at the tapped adapter
        // position.
        adapter.addOnViewClickListener { position, holder, data ->
            videoList?.createPlaylist()?.let { playlist ->
                PlayerActivity.startVideoItem(this@VideoBrowseActivity, playlist, position, -1)
            }
        }

        // Uses three columns, the same number that columnCount declares.
        rv_grid.layoutManager = GridLayoutManager(this@VideoBrowseActivity, 3)
        rv_grid.adapter = adapter

        album_extend.setShadowView(v_shadow)

        album_extend.setSelectListener(object: AlbumExtendView.SelectListener {

            override fun onExpanded() {
            }

            override fun onCollapse() {
            }

            // Picking the album already shown returns early, so the title is not set again.
            override fun onSelected(index: Int, name: String) {
                if (currentAlbum == name) {
                    return
                }
                tv_album_title.text = name
                currentAlbum = name
            }
        })

        // Only stores the latest holder; the click handler and onStart read it from here.
        viewModel.videoLiveData.observe(this, Observer {
            videoList = it
        })

        val permission: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        // The event is logged and showInterstitial cleared only when permission is granted and
        // every ad flag allows the native ad.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
                && AppSettings.isAdEnabled() && !AppSettings.isVip && AppSettings.allowShowNativeAd) {
            showInterstitial = false
            Analytics.logEvent(AdEvent.AlbumVideo, null)
        }
    }

    override fun onDestroy() {
        // Done before super.onDestroy so the mini player holds no reference to this activity or
        // its adapter afterwards.
        mini_player.removeVisibilityListener(miniPlayerListener)
        mini_player.bindActivity(null)

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        val rightImg = title_view.rightImg
        // The button shows only when billing is ready and there is no subscription; otherwise it
        // is GONE, so the animation below has nothing on screen.
        rightImg.visibility = if (SubscriptionState.isBillingReady() && !SubscriptionState.isSubscribed()) View.VISIBLE else View.GONE

        startScaleAnimation(rightImg, 0.0f, 1.2f, 0, 2, 500L, 5)
    }


    override fun onStart() {
        super.onStart()

        val permission: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_VIDEO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            no_permission_view.visibility = View.VISIBLE
            tv_album_title.visibility = View.VISIBLE
            rv_grid.visibility = View.GONE
            album_extend.visibility = View.GONE
        } else {
            // Load the videos only until the first result has arrived
            if (videoList == null) {
                viewModel.viewModelScope.launch {
                    viewModel.loadVideos()
                }
            }
            no_permission_view.visibility = View.GONE
            // The load above runs asynchronously, so on the first start videoList is still null
            // and the grid and album picker both stay GONE.
            rv_grid.visibility = if (videoList?.items().isNullOrEmpty()) View.GONE else View.VISIBLE
            album_extend.visibility = if (videoList?.items().isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Property initializers run at construction, so this object exists before onCreate registers
     * it, even though it is declared further down.
     */
    private val miniPlayerListener = object: MiniPlayerView.Listener {
        override fun onVisibilityChanged(visible: Boolean) {
            adapter.setFooterLayout(if (visible) R.layout.view_mini_padding else -1)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only these four request codes refresh the mini player; every other result is handled by
        // the base class alone.
        if (requestCode == 1 || requestCode == 2 || requestCode == 3 || requestCode == 7) {
            mini_player.refresh()
        }
    }

    class VideoThumbViewHolder(itemView: View)
        : BaseViewHolder<VideoItem>(itemView) {

        /**
         * Fills iv_pic from data.path through the image-loading chain, shows the formatted
         * duration and always hides the name label.
         */
        override fun bindView(data: VideoItem) {
            (com.bumptech.glide.c_2.e(itemView.context)
                .j()
                .p(R.drawable.icon_photo_placeholder) as com.bumptech.glide.g)
                .C_2(ThumbTransformation())
                .G(data.path)
                .E(itemView.findViewById<ImageView>(R.id.iv_pic))
            itemView.findViewById<TextView>(R.id.tv_duration).text = TimeFormatter.formatDuration(data.duration)
            itemView.findViewById<TextView>(R.id.tv_name).visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}

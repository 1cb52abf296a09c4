/*
 * Shows the device's photos in a three-column grid grouped into albums, with an album picker,
 * title bar actions, add buttons, a mini player and a banner ad. On each start, onStart checks the
 * read permission. When it is granted and no albums have been kept yet, onStart launches the load
 * in the view model's scope, and the results come back through the categorizedLiveData observer
 * registered in onCreate. Without permission, the no-permission view is shown, and
 * requestPermission uses the launcher registered in onCreate, whose result starts the same load.
 * Views are looked up once by id and then served from viewCache.
 */
package com.dalvevan.cast.universal.ui.activity

import ad.AdManager
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.capture.UiEventHandler
import app.cast.viewmodel.CategorizedList
import app.cast.viewmodel.ImageBrowseViewModel
import app.cast.viewmodel.LoadImagesCoroutine
import app.consent.attachPressAnimation
import app.consent.removeAnimation
import app.ui.handlers.ActivityViewModelProvider
import app.ui.handlers.ImageBrowseObserver
import app.ui.handlers.ViewClickDispatcher
import app.ui2.ClickActionHandler
import app.ui2.ViewActionHandler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityImageBrowseBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.glide.CoverTransformation
import com.dalvevan.cast.universal.ui.view.AlbumExtendView
import com.dalvevan.cast.universal.ui.view.BannerAdView
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import com.dalvevan.cast.universal.ui.view.NoStoragePermissionView
import com.dalvevan.cast.universal.ui.view.TitleView
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import remote.common.media.local.image.ImageItem

class ImageBrowseActivity: BaseStyleActivity<ActivityImageBrowseBinding>() {

   val logTag = "VideoBrowseActivity"

   /**
    * Lazy, and starts with an empty list; rows appear only after setData replaces the list.
    */
   val adapter = lazy { ImageThumbAdapter(R.layout.view_grid_item, ArrayList()) }

    class ImageThumbAdapter(layoutResId: Int, data: MutableList<ImageItem>?): BaseQuickAdapter<ImageItem, BaseViewHolder>(layoutResId, data) {
        fun setData(list: List<ImageItem>?) = setList(list)

        /**
         * Runs for each bound row. Rows are recycled, so every property set here must be set on
         * both branches.
         */
        override fun convert(holder: BaseViewHolder, data: ImageItem) {
            val itemView = holder.itemView
            Glide.with(itemView.context).asBitmap()
                .placeholder(R.drawable.icon_photo_placeholder)
                .transform(CoverTransformation())
                .load(data.uri)
                .into(itemView.findViewById<ImageView>(R.id.iv_pic))
            // Only HEIC items are turned by their stored orientation. Any other type is reset to 0
            // so a recycled view does not keep a previous HEIC rotation.
            if ("image/heic" == data.mimeType) {
                itemView.findViewById<ImageView>(R.id.iv_pic).rotation = data.orientation.toFloat()
            } else {
                itemView.findViewById<ImageView>(R.id.iv_pic).rotation = 0f
            }
            // The grid item layout has duration and name labels; both are hidden for every photo.
            itemView.findViewById<View>(R.id.tv_duration).visibility = View.GONE
            itemView.findViewById<View>(R.id.tv_name).visibility = View.GONE
        }
    }
   val viewModel = lazy { ActivityViewModelProvider(this, 2)() as ImageBrowseViewModel }
    /** The photos by album; null until the first load, which onStart uses to decide to load. */
    var albumItems: CategorizedList<ImageItem>? = null
   /**
    * Starts empty.
    */
   var albumTitle = ""

    /** Assigned in onCreate, because registerForActivityResult must run before STARTED. */
    lateinit var permissionRequest: ActivityResultLauncher<Array<String>>
    // 缓存视图
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * A view that is not found is not stored, so a later call searches again. The cast to T is
     * unchecked, so asking for the wrong view type fails where the result is used, not here.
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
        // Set before super.onCreate so the transition settings are in place when the base activity
        // starts.
        setActivityAnimations(R.anim.slide_x_1_0, R.anim.slide_x_0_0, R.anim.slide_x_0_0, R.anim.slide_x_0_1)
        super.onCreate(savedInstanceState)
      findCachedView<TitleView>(R.id.titleView).apply {
            setOnLeftClickListener {
                ClickActionHandler(this@ImageBrowseActivity, 0)(it)
            }
            setOnRightClickListener {
                ViewActionHandler(this@ImageBrowseActivity, 5)(it)
            }
        }
        // A tap casts the photo (or reminds to stop mirroring first) and opens the player.
        adapter.value.setOnItemClickListener(UiEventHandler(this, 0))
        // Three columns; the adapter is created here on first access of the lazy value.
        findCachedView<RecyclerView>(R.id.rvGrid).layoutManager = GridLayoutManager(this,3)
        findCachedView<RecyclerView>(R.id.rvGrid).adapter = adapter.value
        findCachedView<AlbumExtendView>(R.id.albumExtend).setShadowView(findCachedView(R.id.vShadow))
        findCachedView<AlbumExtendView>(R.id.albumExtend).setSelectListener(ImageSearchListener(this))
        // Both add buttons share the same handler, so they behave identically.
        findCachedView<View>(R.id.btnAdd).setOnClickListener(ViewClickDispatcher(this, 0))
        findCachedView<View>(R.id.floatBtnAdd).setOnClickListener(ViewClickDispatcher(this, 0))
        // A new grant, even a partial one, reloads the photos.
        permissionRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Runs in viewModelScope, so the load belongs to the view model's lifetime rather than
            // to a single activity instance.
            viewModel.value.viewModelScope.launch {
                LoadImagesCoroutine.loadImages(viewModel.value)
            }
        }
        // Each emission replaces the kept albums and shows the first album.
        viewModel.value.categorizedLiveData.observe(this, ImageBrowseObserver(this, 0))
        // Also called on every resume, so ad eligibility changes made while the activity was
        // paused take effect.
        updateBannerAd()
    }

    override fun onDestroy() {
        // Releases the mini player, stops the title icon's animation and destroys the banner
        // before super.onDestroy, while the views are still attached.
        findCachedView<MiniPlayerView>(R.id.miniPlayer).release()
        findCachedView<TitleView>(R.id.titleView).rightImg.removeAnimation()
        findCachedView<BannerAdView>(R.id.bannerAdView).destroy()
        super.onDestroy()
        Log.i(logTag, "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        // adView may be null, for example when no ad has loaded; the safe call then skips the
        // pause.
        findCachedView<BannerAdView>(R.id.bannerAdView).adView?.pause()
    }

    override fun onResume() {
        super.onResume()
        val rightImg = findCachedView<TitleView>(R.id.titleView).rightImg
        // The remove-ads icon shows only while its price applies and nothing was bought.
        // The pulse animation restarts on every resume.
        rightImg.visibility =
            if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase()) View.VISIBLE
            else View.GONE
        rightImg.attachPressAnimation(
            pressScale = 1.2f
        )
        // Mirrors the pause in onPause.
        findCachedView<BannerAdView>(R.id.bannerAdView).adView?.resume()
        updateBannerAd()
    }

    override fun onStart() {
        super.onStart()
        // Permission is checked again on every start, because it can be granted or revoked while
        // the activity is stopped. From API 34 a partial selection of photos counts as granted.
        val havePermission = ContextCompat.checkSelfPermission(
            this, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                Manifest.permission.READ_MEDIA_IMAGES
            } else{
                Manifest.permission.READ_EXTERNAL_STORAGE
            }) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED
        // Example: on API 33 with READ_MEDIA_IMAGES denied, the first check fails and the second
        // is skipped because the SDK is below 34, so havePermission is false.
        if (havePermission) {
            // Loads only once; later starts keep the albums already received and reuse them.
            if(albumItems == null) {
                viewModel.value.viewModelScope.launch {
                    LoadImagesCoroutine.loadImages(viewModel.value)
                }
            }
            findCachedView<NoStoragePermissionView>(R.id.noPermissionView).visibility = View.GONE
            // The grid and the album picker are shown only when at least one album was found.
            findCachedView<RecyclerView>(R.id.rvGrid).visibility = if (albumItems?.getCategoryNames()?.isNotEmpty() == true) View.VISIBLE else View.GONE
            findCachedView<AlbumExtendView>(R.id.albumExtend).visibility = if (albumItems?.getCategoryNames()?.isNotEmpty() == true) View.VISIBLE else View.GONE
        } else {
            findCachedView<NoStoragePermissionView>(R.id.noPermissionView).visibility = View.VISIBLE
            // The album title stays visible above the no-permission view.
            findCachedView<TextView>(R.id.tvAlbumTitle).visibility = View.VISIBLE
            findCachedView<RecyclerView>(R.id.rvGrid).visibility = View.GONE
            findCachedView<AlbumExtendView>(R.id.albumExtend).visibility = View.GONE
        }
    }

    override fun getTitleBarView(): View = findCachedView(R.id.titleView)

    override fun applyWindowInsets(insets: Insets) {
        // The bottom inset becomes grid padding so the last row can scroll clear of the bar.
        val grid = findCachedView<RecyclerView>(R.id.rvGrid)
        // Only the bottom padding changes; the other sides keep their current values.
        grid.setPadding(grid.paddingLeft, grid.paddingTop, grid.paddingRight, insets.bottom)
        // The mini player gets the same inset so it sits above the system bar.
        findCachedView<MiniPlayerView>(R.id.miniPlayer).setBottomPadding(insets.bottom)
    }

    /** Asks for the photo permission; from API 34 the user may pick the photos to share. */
    fun requestPermission(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        // The result goes to the callback registered in onCreate, which reloads after any answer.
        // On API 34 both media permissions are requested together so the user can grant a partial
        // selection.
        permissionRequest.launch(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            })
    }

    fun updateBannerAd() {
        // The banner is loaded only when ads are enabled in general and the photo album banner
        // flag is on; otherwise false is passed as the show flag.
        findCachedView<BannerAdView>(R.id.bannerAdView).load("BANNER-PHOTO_BROWSE", AdManager.shouldShowAds() && AdManager.photoAlbumBannerAd)
    }
}

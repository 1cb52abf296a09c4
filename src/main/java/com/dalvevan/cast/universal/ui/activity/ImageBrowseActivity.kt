package com.dalvevan.cast.universal.ui.activity

import ad.AdManager
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.capture.UiEventHandler
import app.cast.viewmodel.CategorizedList
import app.cast.viewmodel.ImageBrowseViewModel
import app.cast.viewmodel.LoadImagesCoroutine
import app.ui.handlers.ActivityViewModelProvider
import app.ui.handlers.ImageBrowseObserver
import app.ui.handlers.ViewClickDispatcher
import app.ui2.ClickActionHandler
import app.ui2.ViewActionHandler
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityImageBrowseBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.glide.CoverTransformation
import app.consent.attachPressAnimation
import app.consent.removeAnimation
import kotlinx.coroutines.launch
import remote.common.media.local.image.ImageItem

/**
 * Shows the phone's photos in a three-column grid, by album. Photos are loaded only while the
 * media permission for the running SDK level is granted; a tap casts the photo and opens the
 * photo player.
 */
class ImageBrowseActivity : BaseStyleActivity<ActivityImageBrowseBinding>() {

    val logTag = "ImageBrowseActivity"

    val viewModel = lazy { ActivityViewModelProvider(this, 2)() as ImageBrowseViewModel }
    val adapter = lazy { ImageAdapter(R.layout.view_grid_item, ArrayList()) }

    /** The photos by album; null until the first load, which onStart uses to decide to load. */
    var albumItems: CategorizedList<ImageItem>? = null
    var albumTitle = ""

    /** Assigned in onCreate, because registerForActivityResult must run before STARTED. */
    lateinit var permissionRequest: ActivityResultLauncher<Array<String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        setActivityAnimations(R.anim.slide_x_1_0, R.anim.slide_x_0_0, R.anim.slide_x_0_0, R.anim.slide_x_0_1)
        super.onCreate(savedInstanceState)
        binding.titleView.apply {
            setOnLeftClickListener { ClickActionHandler(this@ImageBrowseActivity, 0)(it) }
            setOnRightClickListener { ViewActionHandler(this@ImageBrowseActivity, 5)(it) }
        }
        adapter.value.setOnItemClickListener(UiEventHandler(this, 0))
        // Three columns per grid row.
        binding.rvGrid.layoutManager = GridLayoutManager(this, 3)
        binding.rvGrid.adapter = adapter.value

        binding.albumExtend.setShadowView(binding.vShadow)
        binding.albumExtend.setSelectListener(ImageSearchListener(this))
        binding.btnAdd.setOnClickListener(ViewClickDispatcher(this, 0))
        binding.floatBtnAdd.setOnClickListener(ViewClickDispatcher(this, 0))
        // A new grant, even a partial one, reloads the photos.
        permissionRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            loadImages()
        }
        viewModel.value.categorizedLiveData.observe(this, ImageBrowseObserver(this, 0))
        updateBannerAd()
    }

    override fun onDestroy() {
        // Views are released before super.onDestroy while the binding is still in use.
        binding.miniPlayer.unregisterListeners()
        binding.titleView.rightImg.removeAnimation()
        binding.bannerAdView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding.bannerAdView.adView?.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.titleView.rightImg.apply {
            // The remove-ads entry shows only while its price applies and nothing was bought.
            visibility = if (SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase())
                View.VISIBLE else View.GONE
            attachPressAnimation()
        }
        binding.bannerAdView.adView?.resume()
        updateBannerAd()
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start, since access can be granted or revoked while the screen is
        // stopped. From API 34 a partial selection counts as granted.
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            granted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) || granted(Manifest.permission.READ_MEDIA_IMAGES)
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            granted(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            granted(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (hasPermission) {
            if (albumItems == null) {
                loadImages()
            }
            binding.noPermissionView.visibility = View.GONE
            binding.rvGrid.visibility =
                if (albumItems?.getCategoryNames()?.isNotEmpty() == true) View.VISIBLE else View.GONE
            binding.albumExtend.visibility =
                if (albumItems?.getCategoryNames()?.isNotEmpty() == true) View.VISIBLE else View.GONE
        } else {
            binding.noPermissionView.visibility = View.VISIBLE
            binding.tvAlbumTitle.visibility = View.VISIBLE
            binding.rvGrid.visibility = View.GONE
            binding.albumExtend.visibility = View.GONE
        }
    }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    private fun loadImages() {
        val model = viewModel.value
        model.viewModelScope.launch { LoadImagesCoroutine.loadImages(model) }
    }

    override fun getTitleBarView(): View = binding.titleView

    override fun applyWindowInsets(insets: Insets) {
        // The bottom inset becomes grid padding so the last row can scroll clear of the bar.
        binding.rvGrid.setPadding(binding.rvGrid.paddingLeft, binding.rvGrid.paddingTop, binding.rvGrid.paddingRight, insets.bottom)
        binding.miniPlayer.setBottomPadding(insets.bottom)
    }

    /** Asks for the media permission; from API 34 the user may pick the photos to share. */
    fun requestPermission(view: View) {
        view.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissionRequest.launch(arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            permissionRequest.launch(arrayOf(Manifest.permission.READ_MEDIA_IMAGES))
        } else {
            permissionRequest.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
        }
    }

    fun updateBannerAd() {
        binding.bannerAdView.load("BANNER-PHOTO_BROWSE", AdManager.shouldShowAds() && AdManager.photoAlbumBannerAd)
    }

    /** The photo grid; the orientation of a HEIC photo turns its thumbnail, as the decoder doesn't. */
    class ImageAdapter(layoutResId: Int, data: MutableList<ImageItem>?) :
        BaseQuickAdapter<ImageItem, BaseViewHolder>(layoutResId, data) {

        fun setData(list: List<ImageItem>?) = setList(list)

        override fun convert(holder: BaseViewHolder, item: ImageItem) {
            val imageView = holder.getView<ImageView>(R.id.iv_pic)
            Glide.with(context).asBitmap().placeholder(R.drawable.icon_photo_placeholder)
                .transform(CoverTransformation()).load(item.uri).into(imageView)
            imageView.rotation = if ("image/heic" == item.mimeType) item.orientation.toFloat() else 0f
            // The grid item layout has duration and name fields, but neither is shown for photos.
            holder.getView<View>(R.id.tv_duration).visibility = View.GONE
            holder.getView<View>(R.id.tv_name).visibility = View.GONE
        }
    }
}

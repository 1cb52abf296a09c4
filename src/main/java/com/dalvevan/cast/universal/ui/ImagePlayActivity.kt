package com.dalvevan.cast.universal.ui

import ads.AdScene
import adview.NativeAdView
import anim.scaleTo
import anim.startAnim
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import cast.MediaManager
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.InitPositionLinearLayoutManager
import com.dalvevan.cast.universal.ui.view.SmallNativeAd
import com.dalvevan.cast.universal.ui.view.TitleView
import com.bumptech.glide.Glide
import imageload.ImageRequestOptions
import kotlin.math.max
import media.MediaItem
import player.PlayInfo
import remote.common.firebase.admob.BannerAdView
import remote.common.media.local.image.ImageItem
import remote.common.ui.BaseRcvAdapter
import remote.common.ui.BaseViewHolder
import viewmodel.ImagePlayViewModel

/**
 * A full-size pager of the album's images plus a horizontal thumbnail strip. Swiping the pager
 * plays the selected image through the controller.
 */
class ImagePlayActivity: BaseActivity() {
    companion object {
        /**
         * Shared by all instances. Keys are adapter positions and values are the last views bound
         * there. Cleared on each refresh event.
         */
        val itemViewCache = HashMap<Int, View>() // 用于滚动回调时获取视图
        /**
         * Scales the item at index up to 1.2 and shows its border. Scales the item at newIndex
         * back to 1.0 and hides its border. Both animations take 150 ms and start from the view's
         * current scale. The page callback passes the new position first and the old one second.
         */
        fun animateSelection(imagePlayActivity: ImagePlayActivity, index: Int, newIndex: Int) {
          // 视图放大动画
            val curItem = imagePlayActivity.findItemView(index)
          curItem?.let {
              it.scaleTo(it.scaleX, 1.2f, 150L, null)
          }
          curItem?.findViewById<ImageView>(R.id.iv_border)?.visibility = View.VISIBLE
          // 缩小动画
          val newItem = imagePlayActivity.findItemView(newIndex)
          newItem?.let {
              it.scaleTo(it.scaleX, 1.0f, 150L, null)
          }
          newItem?.findViewById<ImageView>(R.id.iv_border)?.visibility = View.GONE
        }
    }

    // 缓存视图
    private val viewCache = mutableMapOf<Int, View>()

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

    override val nativeAdView: NativeAdView?
        get() = findCachedView<SmallNativeAd>(R.id.native_ad)
    override val bannerAdView: BannerAdView?
        get() = findCachedView(R.id.bannerAdView)
   override val screenType: AdScene.AdSceneType
        get() = AdScene.AdSceneType.PLAYER_PHOTO
   override val layoutId: Int
        get() = R.layout.activity_image_play
   override val mediaType: Int
        get() = 5
    // 控制逻辑
   private val viewModel by lazy { ViewModelProvider(this)[ImagePlayViewModel::class.java] }

    // 列表图
   private val listAdapter = BaseRcvAdapter(mapOf(ImageListItemViewHolder::class.java to R.layout.view_image_list_item))

    class ImageListItemViewHolder(itemView: View): BaseViewHolder<ImageItem>(itemView) {
        override fun bindView(data: ImageItem) {
            // The highlight follows the controller's current item rather than this activity's
            // currentIndex. It is recomputed on every bind because holders are recycled.
            val pos = layoutPosition
            logi("bindView pos=$pos v=$itemView")
            val index = MediaManager.controller.currentItem()?.run {
                MediaManager.controller.indexOf(this)
            } ?: -1
            if (pos == index) {
                itemView.scaleX = 1.2f
                itemView.scaleY = 1.2f
                itemView.findViewById<View>(R.id.iv_border).visibility = View.VISIBLE
            } else {
                itemView.scaleX = 1f
                itemView.scaleY = 1f
                itemView.findViewById<View>(R.id.iv_border).visibility = View.GONE
            }
            Glide.with(itemView.context).asBitmap()
                .apply(ImageRequestOptions()).load(data.uri)
                .into(itemView.findViewById<ImageView>(R.id.iv_pic))
            if ("image/heic" == data.mimeType){
                itemView.findViewById<ImageView>(R.id.iv_pic).rotation = data.orientation.toFloat()
            }else itemView.findViewById<ImageView>(R.id.iv_pic).rotation = 0f
            // Kept so findItemView can still reach this view when the layout manager no longer
            // returns it.
            itemViewCache[pos] = itemView
        }
    }

    // 大图
    private val galleryAdapter = BaseRcvAdapter(mapOf(ImageGalleryItemViewHolder::class.java to R.layout.view_image_gallery_item))

    /**
     * Every entry added here wraps an ImageItem, so the cast holds. Non-HEIC images subtract their
     * stored orientation. For example, with orientation 90 and one right turn, rotation is 180: a
     * HEIC view turns 180 and any other view turns 90.
     */
    class ImageGalleryItemViewHolder(itemView: View): BaseViewHolder<ImagePlayViewModel.GalleryImage>(itemView) {
        override fun bindView(data: ImagePlayViewModel.GalleryImage) {
            Glide.with(itemView.context).asBitmap()
                .apply(ImageRequestOptions()).load(data.media.sourceUri())
                .into(itemView.findViewById<ImageView>(R.id.iv_pic))
            if ("image/heic" == data.media.mimeType()){
                itemView.findViewById<ImageView>(R.id.iv_pic).rotation = data.rotation.toFloat()
            }else {
                itemView.findViewById<ImageView>(R.id.iv_pic)
                    .rotation = data.rotation.toFloat() - (data.media as ImageItem).orientation
            }
        }
    }

    // 要播放的图片
    private var playingItem: ImageItem? = null
   /**
    * Set by scrollToPage, so the next selection is treated as programmatic: no animation and no
    * play call.
    */
   private var isPageChanging = false // 自动滚动时拦截回调
   private var pendingIndex = 0
   private var startIndex = 0
   private var currentIndex = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        setTransitionAnims(R.anim.slide_y_1_0, R.anim.slide_y_0_0, R.anim.slide_y_0_0, R.anim.slide_y_0_1)
        super.onCreate(savedInstanceState)
        playingItem = intent.getParcelableExtra("IMAGE_TO_PLAY_PARAM")
        // 取出当前相册的全部图片
        for (item in MediaManager.controller.playlist) {
            if (item is ImageItem) {
                items.add(item)
                galleryItems.add(ImagePlayViewModel.GalleryImage(item, item.orientation))
            }
        }
        // With no images in the playlist, the current image alone becomes the playlist, so
        // play(position, items) indexes the same list.
        if (items.isEmpty()) {
            MediaManager.controller.currentItem()?.run {
                if (this is ImageItem) {
                    items.add(this)
                    galleryItems.add(ImagePlayViewModel.GalleryImage(this, this.orientation))
                    MediaManager.controller.setPlaylist(items)
                }
            }
        }
        findCachedView<ImageView>(R.id.iv_loading).startAnim(1000L)
        // 标题栏
        findCachedView<TitleView>(R.id.title_view).setOnLeftClickListener {
            onBackPressed()
        }
        findCachedView<TextView>(R.id.tv_title).text = MediaManager.controller.currentItem()?.title()

        // 画廊
        findCachedView<ViewPager2>(R.id.vp_images).offscreenPageLimit = 2 // 离屏页面预加载数
        findCachedView<ViewPager2>(R.id.vp_images).adapter = galleryAdapter
       findCachedView<ViewPager2>(R.id.vp_images).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
           override fun onPageSelected(position: Int) {
               if (isPageChanging) {
                   isPageChanging = false
                   // A programmatic scroll that lands before pendingIndex scrolls again. Reaching
                   // pendingIndex resets it to 0.
                   if (position < pendingIndex) {
                       scrollToPage(pendingIndex)
                   } else if (position == pendingIndex) {
                       pendingIndex = 0
                   }
                   // 更新为当前状态
                   currentIndex = position
                   return
               }
               // A user swipe animates the thumbnails, records the index, then plays that position
               // from items.
               animateSelection(this@ImagePlayActivity, position, this@ImagePlayActivity.currentIndex)
               currentIndex = position
               MediaManager.controller.play(position, items)
           }
       })
        // 多图列表
        findCachedView<RecyclerView>(R.id.rv_image_list).setItemViewCacheSize(20)
        findCachedView<RecyclerView>(R.id.rv_image_list).adapter = listAdapter
        val listLayoutMgr = InitPositionLinearLayoutManager(this, RecyclerView.HORIZONTAL)
        // Starts the strip three items before the current one, so the current thumbnail is not at
        // the left edge. For example, current 10 starts at 7. Values below 3, including -1, clamp
        // to 0.
        listLayoutMgr.initPosition = max(0, currentIndexOf() - 3)
        listLayoutMgr.initOffset = 0
        startIndex = currentIndexOf()
        findCachedView<RecyclerView>(R.id.rv_image_list).layoutManager = listLayoutMgr
        findCachedView<RecyclerView>(R.id.rv_image_list).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // 8 dp of spacing, added only before the first thumbnail and after the last. At
                // density 2.75 that is 22 px.
                val space = (8 * view.resources.displayMetrics.density).toInt()
                outRect.left = if (position == 0) space else 0
                outRect.right = if (position == listAdapter.itemCount - 1) space else 0
            }
        })
        listAdapter.addOnViewClickListener { posItem ->
            MediaManager.controller.play(indexOfItem(posItem.data), items)
        }
        findCachedView<TextView>(R.id.tv_stop_casting).setOnClickListener {
            MediaManager.controller.stop()
        }
        findCachedView<ImageView>(R.id.iv_turn_left).setOnClickListener {
            viewModel.turnRotation(-90.0f)
        }
        findCachedView<ImageView>(R.id.iv_turn_right).setOnClickListener {
            viewModel.turnRotation(90.0f)
        }
        viewModel.refreshEvent.observe(
            this@ImagePlayActivity) {
            // Clearing the view cache after notify is safe here, since rebinding happens in the
            // next layout pass and refills the cache.
            galleryAdapter.setDatas(galleryItems)
            galleryAdapter.notifyDataSetChanged()
            listAdapter.notifyDataSetChanged()
            itemViewCache.clear()
            updateLoadingIcon()
        }
        // Data must be set before scrollToPage, or the pager has no page to select. The scroll is
        // skipped when the index is -1.
        listAdapter.setDatas(items)
        galleryAdapter.setDatas(galleryItems)
        currentIndexOf().takeIf {
            it >= 0
        }?.let {
            scrollToPage(it)
        }
        updateLoadingIcon()
    }
    // 相册的全部图片
   private val items = ArrayList<ImageItem>()
   private val galleryItems = ArrayList<ImagePlayViewModel.GalleryImage>()

    /**
     * Matches by id and returns -1 when no id matches.
     */
    fun indexOfItem(item: MediaItem?) = items.indexOfFirst { it.id == item?.mediaId() }

    /**
     * Prefers the image passed at launch. Otherwise it uses the controller's index of its current
     * item, or -1 when that item is not an image.
     */
    fun currentIndexOf(): Int {
        return playingItem?.run{
            indexOfItem(this)
        } ?: run {
            MediaManager.controller.currentItem().run {
                if (this is ImageItem){
                    MediaManager.controller.indexOf(this)
                } else -1
            }
        }
    }

    // 依次从 LayoutManager、ViewHolder 和缓存中查找列表项视图
    fun findItemView(index: Int): View? {
        return findCachedView<RecyclerView>(R.id.rv_image_list).layoutManager?.findViewByPosition(index)
            ?: findCachedView<RecyclerView>(R.id.rv_image_list).findViewHolderForAdapterPosition(index)?.itemView
            ?: itemViewCache[index]
    }

    fun scrollToPage(index: Int) {
        // The flag is set before setCurrentItem, because the selection can be reported before that
        // call returns.
        isPageChanging = true
        findCachedView<ViewPager2>(R.id.vp_images).setCurrentItem(index, false)
    }

    // 当前播放的图片处于转码、加载或缓冲时显示加载图标
    fun updateLoadingIcon() {
        val playInfo = MediaManager.controller.playInfo()
        // With no play info, or when a non-image is playing, the icon keeps its current
        // visibility.
        if (playInfo != null && playInfo.item is ImageItem) {
            findCachedView<ImageView>(R.id.iv_loading).visibility =  when(playInfo.state) {
                PlayInfo.State.TRANSCODING, PlayInfo.State.LOADING, PlayInfo.State.BUFFERING->View.VISIBLE
                else ->View.GONE
            }
        }
    }
    
}

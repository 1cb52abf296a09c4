package com.dalvevan.cast.universal.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.graphics.Insets
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.cast.control.PlaybackItemState
import app.cast.stats.CastStats
import app.cast.support.CastPlayerHolder
import app.cast.util.animateScale
import app.cast.util.showToast
import app.cast.util.spinView
import app.cast.viewmodel.ImagePlayViewModel
import app.insets.CallbackDispatcher
import app.ui.handlers.ActivityClickListener2
import app.ui.handlers.ActivityResultObserver
import app.ui.handlers.ImagePageChangeListener
import app.ui.handlers.ImagePlayBackCallback
import app.ui.handlers.LazyActivityValue
import app.ui.handlers.PreDrawStartTransitionListener
import app.ui.handlers.ProgressValueObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityImagePlayBinding
import com.dalvevan.cast.universal.ui.view.InitPositionLinearLayoutManager
import com.dalvevan.cast.universal.ui.view.TitleView
import com.bumptech.glide.Glide
import kotlin.math.max
import remote.common.media.MediaItem
import remote.common.media.local.image.ImageItem

/**
 * A full-size pager of the album's images plus a horizontal thumbnail strip. Swiping the pager
 * plays the selected image through the controller.
 */
class ImagePlayActivity: BaseStyleActivity<ActivityImagePlayBinding>() {
    companion object ImagePlayIntentFactory {
        /** The player for [item] (null: the photo being cast), opened from [castModuleType]. */
        fun createIntent(context: Context, item: ImageItem?, castModuleType: String): Intent =
            Intent(context, ImagePlayActivity::class.java)
                .putExtra("IMAGE_TO_PLAY_PARAM", item)
                .putExtra("CastModuleType", castModuleType)
        /**
         * Shared by all instances. Keys are adapter positions and values are the last views bound
         * there. Cleared when a player closes.
         */
        val itemViewCache = HashMap<Int, View>() // 用于滚动回调时获取视图
        /**
         * Scales the item at index up to 1.2 and shows its border. Scales the item at newIndex
         * back to 1.0 and hides its border. Both animations take 150 ms and start from the view's
         * current scale. switchHighlight passes the new position first and the old one second.
         */
        fun animateSelection(imagePlayActivity: ImagePlayActivity, index: Int, newIndex: Int) {
          // 视图放大动画
            val curItem = imagePlayActivity.findItemView(index)
          curItem?.let {
              it.animateScale(it.scaleX, 1.2f, 150L, null)
          }
          curItem?.findViewById<ImageView>(R.id.iv_border)?.visibility = View.VISIBLE
          // 缩小动画
          val newItem = imagePlayActivity.findItemView(newIndex)
          newItem?.let {
              it.animateScale(it.scaleX, 1.0f, 150L, null)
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

    /** The page opened from; the rate prompt reads it. */
    var castModuleType = ""
    // 控制逻辑
   @get:JvmName("viewModelValue")
   private val viewModel by lazy { ViewModelProvider(this)[ImagePlayViewModel::class.java] }

    fun getViewModel(): ImagePlayViewModel = viewModel

    // 列表图
   private val listAdapter = ImageListAdapter(R.layout.view_image_list_item)

    class ImageListAdapter(layoutResId: Int): BaseQuickAdapter<ImageItem, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, data: ImageItem) {
            val itemView = holder.itemView
            // The highlight follows the player's current item rather than this activity's
            // currentPosition. It is recomputed on every bind because holders are recycled.
            val pos = holder.layoutPosition
            Log.i("ImagePlayActivity", "bindView pos=$pos v=$itemView")
            val index = CastPlayerHolder.player.currentItem()?.let { current ->
                this.data.indexOfFirst { it.id == current.id }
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
                .load(data.uri)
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
    val pagerAdapter by lazy { LazyActivityValue(this, 0)() as ImagePlayPagerAdapter }

    // 要播放的图片
    private var playingItem: ImageItem? = null
   /**
    * Set by scrollToPage, so the next selection is treated as programmatic: no cast.
    */
   @JvmField
   var pageSelecting = false // 自动滚动时拦截回调
   /** The page shown; turning acts on this one. */
   @JvmField
   var startPosition = 0
   /** The highlighted thumbnail. */
   @JvmField
   var currentPosition = 0
   /** The thumbnail strip's scroll step in pixels; 0 until measured. */
   var previousPosition = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        setActivityAnimations(R.anim.slide_y_1_0, R.anim.slide_y_0_0, R.anim.slide_y_0_0, R.anim.slide_y_0_1)
        super.onCreate(savedInstanceState)
        playingItem = intent.getParcelableExtra("IMAGE_TO_PLAY_PARAM")
        castModuleType = intent.getStringExtra("CastModuleType") ?: ""
        // 取出当前相册的全部图片
        for (item in CastPlayerHolder.player.playlist) {
            if (item is ImageItem) {
                imageItems.add(item)
                imageEntries.add(ImagePlayViewModel.ImageItemWithRotation(item, item.orientation))
            }
        }
        // With no images in the playlist, the current image alone becomes the playlist, so
        // positions in imageItems index the same list.
        if (imageItems.isEmpty()) {
            CastPlayerHolder.player.currentItem()?.run {
                if (this is ImageItem) {
                    imageItems.add(this)
                    imageEntries.add(ImagePlayViewModel.ImageItemWithRotation(this, this.orientation))
                    CastPlayerHolder.player.setList(imageItems)
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, ImagePlayBackCallback(this))
        // The shared thumbnail transition waits for the first frame.
        postponeEnterTransition()
        findCachedView<ImageView>(R.id.ivLoading).viewTreeObserver.addOnPreDrawListener(PreDrawStartTransitionListener(findCachedView(R.id.ivLoading), this))
        findCachedView<ImageView>(R.id.ivLoading).spinView(1000L)
        // 标题栏
        findCachedView<TitleView>(R.id.titleView).setOnLeftClickListener {
            onBackPressed()
        }
        findCachedView<TextView>(R.id.tvTitle).text = CastPlayerHolder.player.currentItem()?.title

        // 画廊
        findCachedView<ViewPager2>(R.id.vpImages).offscreenPageLimit = 2 // 离屏页面预加载数
        findCachedView<ViewPager2>(R.id.vpImages).adapter = pagerAdapter
        // A user swipe casts the page's photo and moves the thumbnail highlight to it.
       findCachedView<ViewPager2>(R.id.vpImages).registerOnPageChangeCallback(ImagePageChangeListener(this))
        // 多图列表
        findCachedView<RecyclerView>(R.id.rvImageList).setItemViewCacheSize(20)
        findCachedView<RecyclerView>(R.id.rvImageList).adapter = listAdapter
        val listLayoutMgr = InitPositionLinearLayoutManager(this, RecyclerView.HORIZONTAL)
        // Starts the strip three items before the current one, so the current thumbnail is not at
        // the left edge. For example, current 10 starts at 7. Values below 3, including -1, clamp
        // to 0.
        listLayoutMgr.pendingPosition = max(0, currentIndexOf() - 3)
        listLayoutMgr.pendingOffset = 0
        startPosition = currentIndexOf()
        currentPosition = startPosition
        findCachedView<RecyclerView>(R.id.rvImageList).layoutManager = listLayoutMgr
        findCachedView<RecyclerView>(R.id.rvImageList).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // 8 dp of spacing, added only before the first thumbnail and after the last. At
                // density 2.75 that is 22 px.
                val space = (8 * view.resources.displayMetrics.density).toInt()
                outRect.left = if (position == 0) space else 0
                outRect.right = if (position == listAdapter.itemCount - 1) space else 0
            }
        })
        // A tap on a thumbnail casts that photo.
        listAdapter.setOnItemClickListener(CallbackDispatcher(this, 1))
        findCachedView<TextView>(R.id.tvStopCasting).setOnClickListener {
            CastPlayerHolder.player.currentItem()?.let { CastStats.logCast(it) }
            CastPlayerHolder.player.stop(true)
            finish()
        }
        // Turns the shown photo as the right turn does; GIFs can't be turned.
        findCachedView<ImageView>(R.id.ivTurnLeft).setOnClickListener {
            if (CastPlayerHolder.currentMediaItem()?.title?.contains("GIF", ignoreCase = true) == false) {
                viewModel.rotateImage(this, imageEntries[startPosition], false)
                pagerAdapter.notifyItemChanged(startPosition)
            } else showToast(getString(R.string.img_the_gif_cannot_be_rotated))
        }
        findCachedView<ImageView>(R.id.ivTurnRight).setOnClickListener(ActivityClickListener2(this, 0))
        // Play errors show a message; every play event refreshes the loading icon.
        viewModel.playEvents.observe(this, ActivityResultObserver(this, 1))
        viewModel.playStartSignal.observe(this, ProgressValueObserver(this, 1))
        // Data must be set before scrollToPage, or the pager has no page to select. The scroll is
        // skipped when the index is -1.
        listAdapter.setList(imageItems)
        pagerAdapter.setList(imageEntries)
        currentIndexOf().takeIf {
            it >= 0
        }?.let {
            scrollToPage(it)
        }
        updateLoading()
    }
    // 相册的全部图片
   @JvmField
   val imageItems = ArrayList<ImageItem>()
   @JvmField
   val imageEntries = ArrayList<ImagePlayViewModel.ImageItemWithRotation>()

    /**
     * Matches by id and returns -1 when no id matches.
     */
    fun indexOfItem(item: MediaItem?) = imageItems.indexOfFirst { it.id == item?.mediaId() }

    /**
     * Prefers the image passed at launch. Otherwise it uses the index of the controller's current
     * item in imageItems, or -1 when that item is not an image.
     */
    fun currentIndexOf(): Int {
        return playingItem?.run{
            indexOfItem(this)
        } ?: run {
            CastPlayerHolder.player.currentItem().run {
                if (this is ImageItem){
                    indexOfItem(this)
                } else -1
            }
        }
    }

    // 依次从 LayoutManager、ViewHolder 和缓存中查找列表项视图
    fun findItemView(index: Int): View? {
        return findCachedView<RecyclerView>(R.id.rvImageList).layoutManager?.findViewByPosition(index)
            ?: findCachedView<RecyclerView>(R.id.rvImageList).findViewHolderForAdapterPosition(index)?.itemView
            ?: itemViewCache[index]?.takeIf {
                findCachedView<RecyclerView>(R.id.rvImageList).getChildLayoutPosition(it) == index
            }
    }

    /** Moves the thumbnail highlight from [oldIndex] to [newIndex]; the same index keeps it. */
    fun switchHighlight(newIndex: Int, oldIndex: Int) {
        if (newIndex != oldIndex) animateSelection(this, newIndex, oldIndex)
    }

    fun scrollToPage(index: Int) {
        // The flag is set before setCurrentItem, because the selection can be reported before that
        // call returns.
        pageSelecting = true
        findCachedView<ViewPager2>(R.id.vpImages).setCurrentItem(index, false)
    }

    // 当前播放的图片处于转码、加载或缓冲时显示加载图标
    fun updateLoading() {
        val playInfo = CastPlayerHolder.player.currentState()
        // With no play info, or when a non-image is playing, the icon keeps its current
        // visibility.
        if (playInfo != null && playInfo.item is ImageItem) {
            findCachedView<ImageView>(R.id.ivLoading).visibility =  when(playInfo.state) {
                PlaybackItemState.PlaybackState.TRANSCODING, PlaybackItemState.PlaybackState.LOADING, PlaybackItemState.PlaybackState.BUFFERING->View.VISIBLE
                else ->View.GONE
            }
        }
    }

    override fun onDestroy() {
        // The cache is shared by all instances; views of a closed player must not stay in it.
        itemViewCache.clear()
        super.onDestroy()
    }

    override fun getTitleBarView(): View = findCachedView(R.id.titleView)

    override fun applyWindowInsets(insets: Insets) {
        val stop = findCachedView<TextView>(R.id.tvStopCasting)
        stop.setPadding(stop.paddingLeft, stop.paddingTop, stop.paddingRight, stop.paddingBottom + insets.bottom)
    }
}

/**
 * Every entry added here wraps an ImageItem, so the cast holds. Non-HEIC images subtract their
 * stored orientation. For example, with orientation 90 and one right turn, rotation is 180: a
 * HEIC view turns 180 and any other view turns 90.
 */
class ImagePlayPagerAdapter(list: ArrayList<ImagePlayViewModel.ImageItemWithRotation>): BaseQuickAdapter<ImagePlayViewModel.ImageItemWithRotation, BaseViewHolder>(R.layout.view_image_gallery_item, list) {
    override fun convert(holder: BaseViewHolder, data: ImagePlayViewModel.ImageItemWithRotation) {
        val itemView = holder.itemView
        Glide.with(itemView.context).asBitmap()
            .load(data.data.uri)
            .into(itemView.findViewById<ImageView>(R.id.iv_pic))
        if ("image/heic" == data.data.mimeType){
            itemView.findViewById<ImageView>(R.id.iv_pic).rotation = data.rotation.toFloat()
        }else {
            itemView.findViewById<ImageView>(R.id.iv_pic)
                .rotation = data.rotation.toFloat() - (data.data as ImageItem).orientation
        }
    }
}

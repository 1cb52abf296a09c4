package com.dalvevan.cast.universal.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.Insets
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.cast.control.PlaybackItemState
import app.cast.stats.CastStats
import app.cast.support.CastPlayerHolder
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
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityImagePlayBinding
import com.dalvevan.cast.universal.ui.view.InitPositionLinearLayoutManager
import remote.common.media.MediaItem
import remote.common.media.local.image.ImageItem
import kotlin.math.max

/**
 * The photo player: a full-size pager of the album's photos over a strip of thumbnails. Swiping
 * the pager or tapping a thumbnail casts that photo; the photo can be turned left or right, and
 * casting can be stopped.
 */
class ImagePlayActivity : BaseStyleActivity<ActivityImagePlayBinding>() {

    companion object ImagePlayIntentFactory {
        /** The player for [item] (null: the photo being cast), opened from [castModuleType]. */
        fun createIntent(context: Context, item: ImageItem?, castModuleType: String): Intent =
            Intent(context, ImagePlayActivity::class.java)
                .putExtra("IMAGE_TO_PLAY_PARAM", item)
                .putExtra("CastModuleType", castModuleType)
    }

    @get:JvmName("viewModelValue")
    private val viewModel by lazy { ViewModelProvider(this)[ImagePlayViewModel::class.java] }

    fun getViewModel(): ImagePlayViewModel = viewModel

    /** The album's photos, in the player's list order. */
    @JvmField
    val imageItems = ArrayList<ImageItem>()

    /** The photos with the turn each is shown (and cast) with; the pager shows these. */
    @JvmField
    val imageEntries = ArrayList<ImagePlayViewModel.ImageItemWithRotation>()

    val pagerAdapter by lazy { LazyActivityValue(this, 0)() as ImagePlayPagerAdapter }
    private val listAdapter by lazy { ThumbnailAdapter(imageItems) }

    var castModuleType = ""

    /** The page shown; turning acts on this one. */
    @JvmField
    var startPosition = 0

    /** The highlighted thumbnail. */
    @JvmField
    var currentPosition = 0

    /** Set before the pager is moved by code, so that selection casts nothing. */
    @JvmField
    var pageSelecting = false

    /** The thumbnail strip's scroll step in pixels; 0 until measured. */
    var previousPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setActivityAnimations(R.anim.slide_y_1_0, R.anim.slide_y_0_0, R.anim.slide_y_0_0, R.anim.slide_y_0_1)
        super.onCreate(savedInstanceState)
        castModuleType = intent.getStringExtra("CastModuleType") ?: ""
        val player = CastPlayerHolder.player
        // The album's photos come from the player's list; with none there, the photo being cast
        // alone becomes the list.
        for (item in player.items) {
            if (item is ImageItem) imageItems.add(item)
        }
        if (imageItems.isEmpty()) {
            val current = player.currentItem()
            if (current is ImageItem) {
                imageItems.add(current)
                player.setList(imageItems)
            }
        }
        for (item in imageItems) {
            imageEntries.add(ImagePlayViewModel.ImageItemWithRotation(item, item.orientation))
        }
        val playing = intent.getParcelableExtra<ImageItem>("IMAGE_TO_PLAY_PARAM") ?: player.currentItem()
        startPosition = max(0, indexOfItem(playing))
        currentPosition = startPosition

        onBackPressedDispatcher.addCallback(this, ImagePlayBackCallback(this))
        // The shared thumbnail transition waits for the first frame of the pager.
        postponeEnterTransition()
        binding.vpImages.viewTreeObserver.addOnPreDrawListener(PreDrawStartTransitionListener(binding.ivLoading, this))
        binding.ivLoading.spinView(1000L)
        binding.titleView.setOnLeftClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.tvTitle.text = playing?.title

        binding.vpImages.offscreenPageLimit = 2
        binding.vpImages.adapter = pagerAdapter
        pagerAdapter.setList(imageEntries)
        pageSelecting = true
        binding.vpImages.setCurrentItem(startPosition, false)
        binding.vpImages.registerOnPageChangeCallback(ImagePageChangeListener(this))

        binding.rvImageList.setItemViewCacheSize(20)
        val listLayoutManager = InitPositionLinearLayoutManager(this, RecyclerView.HORIZONTAL)
        // The strip starts three thumbnails before the current one, so it is not at the edge.
        listLayoutManager.pendingPosition = max(0, startPosition - 3)
        listLayoutManager.pendingOffset = 0
        binding.rvImageList.layoutManager = listLayoutManager
        binding.rvImageList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // 8 dp before the first thumbnail and after the last.
                val space = (8 * view.resources.displayMetrics.density).toInt()
                outRect.left = if (position == 0) space else 0
                outRect.right = if (position == listAdapter.itemCount - 1) space else 0
            }
        })
        binding.rvImageList.adapter = listAdapter
        listAdapter.setOnItemClickListener(CallbackDispatcher(this, 1))

        binding.ivTurnRight.setOnClickListener(ActivityClickListener2(this, 0))
        binding.ivTurnLeft.setOnClickListener { turnLeft() }
        binding.tvStopCasting.setOnClickListener {
            player.currentItem()?.let { CastStats.logCast(it) }
            player.stop(true)
            finish()
        }
        viewModel.playEvents.observe(this, ActivityResultObserver(this, 1))
        viewModel.playStartSignal.observe(this, ProgressValueObserver(this, 1))
        updateLoading()
    }

    /** Turns the shown photo a quarter to the left and casts it turned; GIFs can't be turned. */
    private fun turnLeft() {
        val item = CastPlayerHolder.currentMediaItem()
        if (item != null && item.title?.contains("GIF", ignoreCase = true) == false) {
            viewModel.rotateImage(this, imageEntries[startPosition], false)
            pagerAdapter.notifyItemChanged(startPosition)
        } else {
            showToast(getString(R.string.img_the_gif_cannot_be_rotated))
        }
    }

    fun indexOfItem(item: MediaItem?) = imageItems.indexOfFirst { it.id == item?.id }

    /** The thumbnail strip's item at [index], or null while it is not laid out. */
    fun findItemView(index: Int): View? =
        binding.rvImageList.layoutManager?.findViewByPosition(index)
            ?: binding.rvImageList.findViewHolderForAdapterPosition(index)?.itemView

    /** Moves the highlight (a larger thumbnail with a border) from [oldIndex] to [newIndex]. */
    fun switchHighlight(newIndex: Int, oldIndex: Int) {
        findItemView(newIndex)?.let {
            it.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150L).start()
            it.findViewById<ImageView>(R.id.iv_border).visibility = View.VISIBLE
        }
        if (oldIndex != newIndex) {
            findItemView(oldIndex)?.let {
                it.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start()
                it.findViewById<ImageView>(R.id.iv_border).visibility = View.GONE
            }
        }
    }

    /** Shows the spinner while the photo being cast is converted, loaded or buffered. */
    fun updateLoading() {
        val state = CastPlayerHolder.player.currentState() ?: return
        if (state.mediaItem is ImageItem) {
            binding.ivLoading.visibility = when (state.state) {
                PlaybackItemState.PlaybackState.TRANSCODING, PlaybackItemState.PlaybackState.LOADING,
                PlaybackItemState.PlaybackState.BUFFERING -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    override fun getTitleBarView(): View = binding.titleView

    override fun applyWindowInsets(insets: Insets) {
        binding.tvStopCasting.setPadding(
            binding.tvStopCasting.paddingLeft, binding.tvStopCasting.paddingTop,
            binding.tvStopCasting.paddingRight, binding.tvStopCasting.paddingBottom + insets.bottom
        )
    }

    /** The thumbnail strip; the highlighted one is larger and framed. */
    inner class ThumbnailAdapter(list: MutableList<ImageItem>) :
        BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.view_image_list_item, list) {
        override fun convert(holder: BaseViewHolder, item: ImageItem) {
            val highlighted = holder.layoutPosition == currentPosition
            holder.itemView.scaleX = if (highlighted) 1.2f else 1f
            holder.itemView.scaleY = if (highlighted) 1.2f else 1f
            holder.getView<View>(R.id.iv_border).visibility = if (highlighted) View.VISIBLE else View.GONE
            val imageView = holder.getView<ImageView>(R.id.iv_pic)
            Glide.with(context).asBitmap().load(item.uri).into(imageView)
            imageView.rotation = if ("image/heic" == item.mimeType) item.orientation.toFloat() else 0f
        }
    }
}

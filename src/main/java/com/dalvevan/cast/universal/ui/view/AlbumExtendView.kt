/*
 * A header view showing the current album name that, when tapped, drops down a PopupWindow with a
 * two-column grid of albums, each with cover, name and item count. setData turns a CategorizedList
 * into one AlbumItem per non-empty category, puts the first category name in the header and
 * installs the tap handler that opens the popup. Picking an album updates the header, tells the
 * AlbumSelectListener and dismisses the popup. setExpanded flips the arrow and fades the optional
 * shadow view. Taps do nothing until setData has been called, since that is where the click
 * listener is set.
 */
package com.dalvevan.cast.universal.ui.view

import com.chad.library.adapter.base.BaseQuickAdapter as QuickListAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.net.Uri
import android.transition.Slide
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ViewAlbumExtendBinding
import com.dalvevan.cast.universal.databinding.ViewPopAlbumListBinding
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.dialog.AlbumDismissListener
import remote.common.media.local.LocalMediaItem
import com.dalvevan.cast.universal.ui.glide.CoverTransformation
import app.cast.util.animateFade
import app.cast.viewmodel.CategorizedList

class AlbumExtendView : FrameLayout {
    /**
     * Inflated straight into this FrameLayout, so the header layout is the view's own content.
     */
    private val binding = ViewAlbumExtendBinding.inflate(LayoutInflater.from(context), this, true)

    private var selectListener : AlbumSelectListener? = null
    private var shadowView : View? = null
    /**
     * Created on first use, which happens in the constructor when it is attached to the popup
     * list.
     */
    private val albumAdapter by lazy { AlbumAdapter(R.layout.item_album, null) }

    /**
     * Fixed once in the constructor from the real display height.
     */
    private val maxHeight: Int
    private val popupWindow: PopupWindow

    companion object {
        /**
         * Index 0 picks both the cover item inside a category and the category name shown first in
         * the header.
         */
        private const val DEFAULT_INDEX = 0

        /** An album picked in the popup: the label changes, the listener hears it, the popup closes. */
        fun onAlbumClick(view: AlbumExtendView, adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, v: View, position: Int) {
            val name = view.albumAdapter.data[position].name
            view.binding.tvAlbum.text = name
            view.selectListener?.onAlbumSelected(name)
            view.popupWindow.dismiss()
        }

        /** A tap on the header (MultiClickListener kind 2): opens the album popup below it. */
        fun showPopup(view: AlbumExtendView) {
            view.popupWindow.height =
                if (view.albumAdapter.data.size < 5) ViewGroup.LayoutParams.WRAP_CONTENT
                else view.maxHeight
            // Anchored to this view and opened below it.
            view.popupWindow.showAsDropDown(view, 0, 0, Gravity.BOTTOM)
            view.setExpanded(true)
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs, 0) {

        val contextOrNull = this.context

        // The popup list may take up to 5/8 of the screen height
        maxHeight = (if (contextOrNull != null) {
            DisplayMetrics().also { displayMetrics ->
                @Suppress("DEPRECATION")
                (contextOrNull.applicationContext
                    .getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay
                    .getRealMetrics(displayMetrics)
            }.heightPixels
        } else {
            // Without a context the cap becomes 0.
            0
        }) * 5 / 8

        val popupView = ViewPopAlbumListBinding.inflate(
            LayoutInflater.from(context)
        )

        // A focusable popup that, with isOutsideTouchable set below, is dismissed by touches
        // outside it.
        popupWindow = PopupWindow(
            popupView.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow.animationStyle = R.style.DropdownAnimation

        val duration = 300L
        // One Slide from the top edge, lasting 300 ms, is used for both entering and leaving.
        val slide = Slide().apply {
            setDuration(duration)
            this.slideEdge = Gravity.TOP
        }
        popupWindow.enterTransition = slide
        popupWindow.exitTransition = slide

        // AlbumDismissListener gets this view, so closing the popup by any route reaches it.
        popupWindow.setOnDismissListener(AlbumDismissListener(this))

        popupWindow.isOutsideTouchable = true

        popupView.rvAlbumList.layoutManager = GridLayoutManager(context, 2)
        popupView.rvAlbumList.adapter = albumAdapter

        // Does the same as onAlbumClick: the header label, listener call and dismissal all follow
        // the tapped position.
        albumAdapter.setOnItemClickListener { _, _, position ->
            val item = albumAdapter.data[position]
            val name = item.name
            binding.tvAlbum.text = name
            selectListener?.onAlbumSelected(item.name)
            popupWindow.dismiss()
        }
    }

    /**
     * The arrow turns around its X axis from 0 to 180 degrees on expand and back on collapse, over
     * 300 ms, always starting from these fixed angles rather than its current rotation.
     */
    fun setExpanded(expanded: Boolean) {
        shadowView?.animateFade(expanded, 300)
        val from = if (expanded) 0f else 180f
        val to = if (expanded) 180f else 0f
        val animator = ObjectAnimator.ofFloat(binding.ivExtend, "rotationX", from, to)
        animator.duration = 300
        animator.start()
    }

    fun setData(categorizedData : CategorizedList<*>) {
        val items = ArrayList<AlbumItem>()
        val it = categorizedData.getCategoryNames()
        if (it.isNotEmpty()) {
            for (s in it) {
                val mediaList = categorizedData.getItemsByCategory(s)
                // Empty categories give null here and are left out; a first element that is not a
                // LocalMediaItem makes this cast throw.
                val item = mediaList.getOrNull(DEFAULT_INDEX) as LocalMediaItem?
                if (item != null) {
                    // The count is the size of the whole category, and the cover is the uri of its
                    // first item.
                    items.add(
                        AlbumItem(
                            s,
                            mediaList.size,
                            item.uri
                        )
                    )
                }
            }
            if (it.isNotEmpty()) {
                // The header shows the first category name even when that category was skipped for
                // being empty.
                binding.tvAlbum.text = it[DEFAULT_INDEX]
            }
        }

        // setList replaces the whole list, so each call to setData starts from scratch.
        albumAdapter.setList(items)
        // Each call replaces the previous click listener.
        setOnClickListener {
            // Short lists wrap their content, longer ones are capped at maxHeight
            val height =
                if (albumAdapter.data.size < 5) ViewGroup.LayoutParams.WRAP_CONTENT
                else maxHeight
            popupWindow.height = height
            popupWindow.showAsDropDown(this, 0, 0, Gravity.BOTTOM)
            setExpanded(true)
        }
    }

    fun setSelectListener(listener : AlbumSelectListener) {
        this.selectListener = listener
    }

    fun setShadowView(view : View) {
        shadowView = view
    }

    data class AlbumItem(
        val name: String,
        val count: Int,
        val thumbnail: Uri
    )

    class AlbumAdapter : QuickListAdapter<AlbumItem, BaseViewHolder> {
        /**
         * The no-argument form passes layout id 0 and no initial data.
         */
        constructor(): super(0, null)
        constructor(i: Int, list: MutableList<AlbumItem>?) : super(i, list)

        override fun convert(holder: BaseViewHolder, item: AlbumItem) {
            val context = this.context

            // Shows a placeholder while the cover loads; the Uri is handled first by the UriLoader
            // that GlobalGlideModule prepends for Uri models.
            Glide.with(context)
                .asBitmap()
                .placeholder(R.drawable.zero_icon)
                .transform(CoverTransformation())
                .load(item.thumbnail)
                .into(holder.getView<ImageView>(R.id.iv_cover))

            holder.setText(R.id.tv_name, item.name)
            // The count is shown as plain digits.
            holder.setText(R.id.tv_count, item.count.toString())
        }
    }

    interface AlbumSelectListener {
        fun onAlbumSelected(albumName: String)
    }
}

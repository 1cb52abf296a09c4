/*
 * Shows a bottom-anchored dialog listing web media items, each row with its title and a quality
 * badge, and hands the tapped item to a callback. Callers fill mediaItems and set listener before
 * the dialog is shown, because both the width getter and the adapter read that list. The nested
 * adapter colours the row that the current cast session is playing and derives the badge from the
 * item's dimensions; the close icon dismisses.
 */
package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.DialogWebSourceBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.DimenUtils
import app.ui.handlers.WebSourceSelectCallback
import app.cast.support.CastPlayerHolder
import remote.common.media.web.WebsiteMediaItem
import remote.common.ui.BaseBindingDialog

class WebSourceDialog : BaseBindingDialog<DialogWebSourceBinding>() {
    override fun getTheme() = R.style.DialogBottom
    override val gravity = Gravity.BOTTOM
    override val height = 0

    override val width: Int
        get() {
            // A list size is never negative, so zero to five items wrap content; six or more get
            // the fixed 310 dp width below.
            if (mediaItems.size in 0..5) {
                return ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Look up dp_310 by name; fall back to converting 310 when the resource is missing
            val context = CastApp.instance
            // The fully qualified name already carries package and type, so the last argument can
            // be null; getIdentifier returns 0 when nothing matches.
            val identifier = context.resources.getIdentifier(
                context.packageName + ":dimen/dp_310", "dimen", null
            )
            return (if (identifier == 0) {
                DimenUtils.dpToPx(310, 1)
            } else {
                // getDimension gives pixels as a float, which toInt then truncates.
                context.resources.getDimension(identifier)
            }).toInt()
        }

    val dialogTag = "WebSourceDialog"

    /**
     * Row positions from the adapter index straight into this list, so its order must match the
     * rows shown.
     */
    val mediaItems = ArrayList<WebsiteMediaItem>()

    var listener: WebSourceSelectCallback? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)

        binding?.rvMediaLinks?.apply {
            layoutManager = LinearLayoutManager(context)
            // Reading value builds the adapter over mediaItems on first access.
            adapter = this@WebSourceDialog.adapter.value
        }
        // With no listener set a tap does nothing, and the dialog stays open unless the callback
        // dismisses it.
        adapter.value.setOnItemClickListener { _, _, position ->
            listener?.invoke(this, mediaItems[position])
        }

        binding?.ivClose?.setOnClickListener {
            dismiss()
        }
    }

    private val adapter = lazy {
        MediaLinkAdapter(R.layout.item_web_source, mediaItems)
    }

    class MediaLinkAdapter(layoutResId: Int, data: MutableList<WebsiteMediaItem>?) :
        BaseQuickAdapter<WebsiteMediaItem, BaseViewHolder>(layoutResId, data) {

        override fun convert(holder: BaseViewHolder, item: WebsiteMediaItem) {

            holder.getView<TextView>(R.id.tvSourceName).apply {
                text = item.title

                // The row whose id equals the current session item's id is drawn in the primary
                // colour; every other row uses black50.
                this.setTextColor(
                    ContextCompat.getColor(
                        this@MediaLinkAdapter.context,
                        if (CastPlayerHolder.sessions.currentItem()?.id == item.id) {
                            R.color.primary
                        } else {
                            R.color.black50
                        }
                    )
                )
            }

            // Quality comes from the smaller of width and height, so 1920 by 1080 gives 1080 and
            // "1080p". Adjacent ranges share their ends and the first match wins, so 720 reads as
            // "720p". Anything under 144, including 0, yields an empty label.
            val videoQuality = when (item.width.coerceAtMost(item.height)) {
                in 1080..Int.MAX_VALUE -> "1080p"
                in 720..1080 -> "720p"
                in 480..720 -> "480p"
                in 360..480 -> "360p"
                in 240..360 -> "240p"
                in 144..240 -> "144p"
                else -> ""
            }

            // A badge with an empty label is hidden, so a 100 by 200 item, whose smaller side is
            // 100, shows no quality frame.
            holder.getView<View>(R.id.qualityFrame).apply {
                isVisible = videoQuality.isNotEmpty()
            }

            holder.setText(R.id.tvQuality, videoQuality)
        }
    }
}

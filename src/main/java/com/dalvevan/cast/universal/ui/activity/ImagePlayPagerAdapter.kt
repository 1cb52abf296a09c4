package com.dalvevan.cast.universal.ui.activity

import android.widget.ImageView
import app.cast.viewmodel.ImagePlayViewModel
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import remote.common.media.local.image.ImageItem

/**
 * The full-size pages of the photo player, each photo turned by its rotation. Only HEIC files
 * are drawn unturned by the decoder, so other photos subtract the orientation they are shown with
 * already.
 */
class ImagePlayPagerAdapter(list: ArrayList<ImagePlayViewModel.ImageItemWithRotation>) :
    BaseQuickAdapter<ImagePlayViewModel.ImageItemWithRotation, BaseViewHolder>(R.layout.view_image_gallery_item, list) {

    override fun convert(holder: BaseViewHolder, item: ImagePlayViewModel.ImageItemWithRotation) {
        val media = item.data
        val imageView = holder.getView<ImageView>(R.id.iv_pic)
        Glide.with(context).asBitmap().load(media.uri).into(imageView)
        val orientation = when (media) {
            is ImageItem -> media.orientation
            is DriveImageItem -> media.flags
            else -> 0
        }
        imageView.rotation = if ("image/heic" == media.mimeType) {
            item.rotation.toFloat()
        } else {
            (item.rotation - orientation).toFloat()
        }
    }
}

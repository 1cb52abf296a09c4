/*
 * A Glide bitmap transformation that centre-crops each image to the requested size, then rounds
 * its corners with a 4 dp radius.
 */
package com.dalvevan.cast.universal.ui.glide

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** The covers of the photo and video grids and of the album list: cropped to fill, 4 dp corners. */
class CoverTransformation : BitmapTransformation() {
    /**
     * Converted to pixels from the system density and truncated: at density 2.625 this gives 10 px
     * rather than 10.5.
     */
    private val radius = (4 * Resources.getSystem().displayMetrics.density).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the disk cache key, so results cached with a different pixel
        // radius are not reused.
        messageDigest.update("CoverTransformation$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is CoverTransformation

    override fun hashCode() = CoverTransformation::class.java.name.hashCode()
}

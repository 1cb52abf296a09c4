/*
 * A Glide bitmap transformation that centre-crops each image to the requested size, then rounds
 * its corners with a 6 dp radius.
 */
package com.dalvevan.cast.universal.ui.glide

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** The small thumbnails of the players: cropped to fill and given 6 dp round corners. */
class ThumbTransformation : BitmapTransformation() {
    /**
     * Truncated to whole pixels: at density 2.625, 6 dp gives 15 px rather than 15.75.
     */
    private val radius = (6 * Resources.getSystem().displayMetrics.density).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("ThumbTransformation$radius".toByteArray())
    }

    /**
     * All instances count as equal, and hashCode matches by using the class name. Glide's memory
     * cache therefore treats every instance as the same transformation.
     */
    override fun equals(other: Any?) = other is ThumbTransformation

    override fun hashCode() = ThumbTransformation::class.java.name.hashCode()
}

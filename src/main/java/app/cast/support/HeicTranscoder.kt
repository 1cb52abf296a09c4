/*
 * Detects HEIC/HEIF images and rewrites them as upright JPEG files in the app's external cache.
 * transcodeToJpeg reads the EXIF orientation, decodes the image, rotates it, and compresses it at
 * quality 95. On success it points the media item's path and mime type at the new file, so callers
 * read the changed item after the call returns.
 */
package app.cast.support

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import app.cast.control.MediaTranscoder
import androidx.exifinterface.media.ExifInterface
import app.heic.HeicTranscodeTask
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import remote.common.media.local.LocalMediaItem
import remote.common.media.local.image.ImageItem
import java.io.File
import java.io.FileOutputStream

object HeicTranscoder : MediaTranscoder() {
    /**
     * Evaluated once, when the object is first initialised; true when the app has an external
     * cache directory.
     */
    val cacheAvailable = CastApp.instance.externalCacheDir != null

    fun interface TranscodeCallback {
        fun onTranscoded(item: LocalMediaItem)
    }

    /**
     * Turns a photo by [rotation] degrees into a JPEG in the cache. Each call starts its own thread,
     * so the callback runs on that thread rather than the caller's.
     */
    fun transcodeInBackground(rotation: Int, listener: TranscodeCallback, imageItem: LocalMediaItem) {
        Thread(HeicTranscodeTask(rotation, listener, imageItem))
            .start()
    }

    /**
     * ImageItem is checked by file name and DriveImageItem by path; any other item type is false.
     * The suffix test ignores case, so "a.HEIC" matches, but a ".heif" name counts only when its
     * mime type says so.
     */
    fun isHeic(mediaItem: LocalMediaItem): Boolean {
        val mimeType: String
        return when (mediaItem) {
            is ImageItem -> {
                mimeType = mediaItem.mimeType
                mimeType in arrayOf(
                    "image/heic",
                    "image/heif"
                ) || mediaItem.fileName.endsWith("heic", true)
            }

            is DriveImageItem -> {
                mimeType = mediaItem.mimeType
                mimeType in arrayOf(
                    "image/heic",
                    "image/heif"
                ) || mediaItem.getPath().endsWith("heic", true)
            }

            else -> false
        }
    }

    fun transcodeToJpeg(imageFile: LocalMediaItem) {
        try {
            val context = CastApp.instance
            val contentResolver = context.contentResolver
            val cacheDir = context.externalCacheDir
            // A millisecond timestamp names each output file.
            var outputFile = File("$cacheDir/heic_transcode_${System.currentTimeMillis()}.jpg")

            val exif = ExifInterface(imageFile.getPath())
            // An image without the tag counts as normal, giving rotation 0.
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // EXIF orientation code to clockwise rotation in degrees
            val rotation = when (orientation) {
                // Mirrored orientation codes fall to the else branch and are left unrotated.
                6 -> 90
                3 -> 180
                8 -> 270
                else -> 0
            }

            val sourceUri = imageFile.getUri()
            // Uri.EMPTY counts as no URI, and the item's file path is used instead.
            val uri = (if (sourceUri == Uri.EMPTY) null else sourceUri)
                ?: Uri.fromFile(File(imageFile.getPath()))
            var bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }

            if (rotation != 0) {
                val width = bitmap.width
                val height = bitmap.height
                val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
                // For 90 or 270 degrees the new bitmap swaps width and height, so a 4000x3000
                // image becomes 3000x4000.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
            }

            FileOutputStream(outputFile).use { outputStream ->
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)) {
                val filePath = outputFile.path
                // The item is repointed only when compression succeeds; otherwise it keeps its
                // original path and mime type.
                imageFile.setPath(filePath)
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                // A bounds-only decode reads just the written file's header, giving its mime type
                // without loading pixels; "image/jpeg" is the fallback.
                BitmapFactory.decodeFile(filePath, options)
                val mimeType = options.outMimeType ?: "image/jpeg"
                imageFile.setMimeType(mimeType)
            }
            }
        } catch (e: Exception) {
            // Any failure is only logged, and the item is left as it was, or as it stood when the
            // error occurred.
            e.printStackTrace()
        }
    }
}

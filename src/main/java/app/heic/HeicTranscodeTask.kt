/*
 * Decodes an image item, can rotate it, writes it as a JPEG into the external cache directory and
 * passes a new item that points at that file to the callback. It runs as a Runnable, and
 * HeicTranscoder starts it on its own thread. Work starts only when HeicTranscoder reports the
 * cache available and the cache directory is not null. The callback fires only after a successful
 * write, and only for an ImageItem or a DriveImageItem. A failed decode, rotation or write, or any
 * other item type, ends with no callback.
 */
package app.heic

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Log
import app.cast.support.HeicTranscoder
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import remote.common.media.local.LocalMediaItem
import remote.common.media.local.image.ImageItem

class HeicTranscodeTask(
    private val rotation: Int, private val listener: HeicTranscoder.TranscodeCallback, private val item: LocalMediaItem
) : Runnable {

    override fun run() {
        if (HeicTranscoder.cacheAvailable) {
            // Other item types keep both rotations at 0, but they never produce a result item.
            var originalRotation = 0
            var currentRotation = 0
            if (item is ImageItem) {
                originalRotation = item.originalRotation
                currentRotation = item.currentRotation
            } else if (item is DriveImageItem) {
                originalRotation = item.originalRotation
                // For a DriveImageItem the current rotation is read from orientation.
                currentRotation = item.orientation
            }

            val context = CastApp.instance
            val cacheDir = CastApp.instance.externalCacheDir
            if (cacheDir != null) {
                var path = ""

                // Uri.EMPTY means the image is read from its file path, otherwise from the content
                // URI; a stream that cannot be opened leaves the bitmap null.
                var bitmap: Bitmap? = if (item.uri == Uri.EMPTY) {
                    BitmapFactory.decodeFile(item.path)
                } else {
                    context.contentResolver.openInputStream(item.uri)?.use { BitmapFactory.decodeStream(it) }
                }

                // A rotation of 0 or less skips the rotation step and keeps the decoded bitmap.
                if (bitmap != null && rotation > 0) {
                    var newBitmap: Bitmap? = null

                    try {
                        val rotationMatrix = Matrix()
                        rotationMatrix.postRotate(rotation.toFloat())
                        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, rotationMatrix, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Only replace the decoded bitmap once the rotated copy exists
                    if (newBitmap != null) {
                        try {
                            // createBitmap can hand back the source bitmap itself, so the source
                            // is recycled only when a distinct copy came back.
                            val isNew = newBitmap != bitmap
                            if (isNew) {
                                bitmap.recycle()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        bitmap = newBitmap
                    }
                }

                if (bitmap != null) {
                    // The millisecond timestamp names the file, and the delete below clears a file
                    // left under the same name.
                    val transcodeCacheFile = "${context.externalCacheDir}/heic_transcode_${System.currentTimeMillis()}.jpg"
                    val file = File(transcodeCacheFile)
                    if (file.exists()) {
                        file.delete()
                    }
                    file.createNewFile()

                    var outputStream: FileOutputStream? = null

                    try {
                        outputStream = FileOutputStream(file)
                        // Quality 100 keeps as much detail as JPEG allows; path is set only when
                        // compress reports success.
                        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                            path = transcodeCacheFile
                        } else {
                            Log.e("HeicUtil", "transcode error!", null)
                        }
                    } catch (e: IOException) {
                        // A failed write leaves the path empty, so no item is reported
                    } finally {
                        // The bitmap is recycled whether or not the write worked, so it must not
                        // be used after this block.
                        bitmap.recycle()
                        outputStream?.close()
                    }
                }
                if (path.isNotEmpty()) {
                    var result: LocalMediaItem? = null
                    if (item is ImageItem) {
                        // For 90 or 270 the two rotations keep their roles; for any other value
                        // they swap, so original 0, current 90 and rotation 180 give newRotation 0
                        // and newOriginalRotation 90.
                        val newRotation = if (rotation == 90 || rotation == 270) currentRotation else originalRotation
                        val newOriginalRotation = if (rotation == 90 || rotation == 270) originalRotation else currentRotation
                        result = ImageItem(
                            item.id, item.title, "image/jpeg", item.size, item.album, item.width, item.height, Uri.EMPTY, path, newRotation, newOriginalRotation, 0
                        )
                    } else if (item is DriveImageItem) {
                        val newRotation = if (rotation == 90 || rotation == 270) currentRotation else originalRotation
                        val newOriginalRotation = if (rotation == 90 || rotation == 270) originalRotation else currentRotation
                        // The replacement uses the same rotation rule as ImageItem, with an empty
                        // URI and the cache file path.
                        result = DriveImageItem(
                            item.id, item.title, "image/jpeg", item.size, item.album, item.width, item.height, Uri.EMPTY, path, newRotation, newOriginalRotation, 0
                        )
                    }
                    if (result != null) {
                        listener.onTranscoded(result)
                    }
                }
            }
        }
    }
}

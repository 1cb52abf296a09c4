/*
 * Maps cloud items to files under the app's external cache, one subfolder per source, and turns a
 * cached file back into a local media item. A download writes through openOutputStream, contains
 * and exists2 check the same path, load and toLocalMediaItem read it back, and delete removes it
 * after a failed download. Every path is cacheDirectory plus cacheFileName, so the two must stay
 * in step for a written file to be found again.
 */
package app.drive

import android.media.ExifInterface
import android.net.Uri
import android.util.Base64
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import remote.common.media.local.LocalMediaItem
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DriveFileCache(
    val app: CastApp, val provider: CloudSource,
) {
    fun exists2(item: DriveItem): Boolean {
        return File(cachePath(item)).exists()
    }

    fun contains(item: DriveItem): Boolean = exists2(item)

    fun load(item: DriveItem): LocalMediaItem = toLocalMediaItem(item)

    fun delete(fileItem: DriveItem) {
        val filePath = cachePath(fileItem)
        val imageFile = File(filePath)
        if (imageFile.exists()) {
            imageFile.delete()
        }
    }

    fun openOutputStream(item: DriveItem): FileOutputStream? {
        try {
            val folder: File = File(cacheDirectory())
            if (!folder.exists()) {
                folder.mkdirs()
            }
            // folder.absolutePath has no trailing slash, hence the added "/", giving the same path
            // cachePath builds.
            val file = File(folder.absolutePath + "/" + cacheFileName(item))
            if (file.exists()) {
                file.delete()
            }
            return FileOutputStream(file)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    fun toLocalMediaItem(fileItem: DriveItem): LocalMediaItem {
        val filePath = cachePath(fileItem)

        // Anything not typed Video, including Folder or Unknown, becomes an image item; the
        // creation time is taken from the clock, not from the cloud file.
        return if (fileItem.type == MediaType.Video) DriveVideoItem(
            System.currentTimeMillis(),
            fileItem.name,
            fileItem.mimeType,
            0,
            "",
            0,
            0,
            Uri.EMPTY,
            filePath,
            fileItem.size,
            fileItem.width,
            fileItem.height,
            0,
            "", "",
            fileItem.provider,
            fileItem.extension
        ) else DriveImageItem(
            System.currentTimeMillis(), fileItem.name,
            fileItem.mimeType,
            0,
            "",
            fileItem.width, fileItem.height,
            Uri.EMPTY, filePath,
            0,
            originalRotation = ExifInterface(filePath)
                .getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                .let { orientation ->
                    when (orientation) {
                        // Only the three plain rotation tags map to degrees; normal, undefined,
                        // mirrored or transposed orientations all give 0.
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        else -> 0
                    }
                },
            flags = 0
        )
    }

    fun cacheDirectory(): String {
        // Anything other than the two Google sources, Dropbox included, goes to the "dropbox"
        // subfolder.
        val providerLabel = when (provider) {
            CloudSource.GoogleDrive -> "googledrive"
            CloudSource.GooglePhotos -> "googlephotos"
            else -> "dropbox"
        }
        // For example the Google Drive folder ends in "/drive_cache/googledrive/", and the
        // trailing slash lets cachePath append the file name directly.
        return app.externalCacheDir?.absolutePath + "/drive_cache/" + providerLabel + "/"
    }

    fun cachePath(item: DriveItem): String {
        return cacheDirectory() + cacheFileName(item)
    }

    companion object {
        /**
         * The id is Base64 encoded URL-safe with no padding or line breaks, so an id holding
         * slashes stays one path segment: "/a" encodes to "L2E". The display name follows the
         * separator.
         */
        fun cacheFileName(item: DriveItem): String {
            return Base64.encodeToString(
                item.id.toByteArray(),
                Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
            ) + "######" + item.name
        }
    }
}

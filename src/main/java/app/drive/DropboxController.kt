/*
 * Shared Dropbox state and file downloading: the client, a stack of folder listings reused by the
 * fetch coroutine, and the item, stream and downloader of the running download. downloadFile
 * serves a cached copy at once; otherwise it streams the file into the cache on the IO dispatcher,
 * then reports completion or an error and calls onFinished. downloadCache must be set before the
 * first download, and the download fields hold one download at a time.
 */
package app.drive

import android.util.Log
import app.mime.FileTypes
import com.dropbox.core.DbxDownloader
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.FolderMetadata
import com.dropbox.core.v2.files.Metadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileOutputStream
import java.util.Stack

object DropboxController {
    var currentItem: DriveItem? = null
    lateinit var downloadCache: DriveFileCache
    var currentStream: FileOutputStream? = null
    var currentCall: DbxDownloader<FileMetadata>? = null
    var client: DbxClientV2? = null
    var cancelled: Boolean = false
    /**
     * Set by logout so that a leftover auth result does not sign the user straight back in; cleared
     * when a new sign-in starts.
     */
    var loggedOut = false
    var paused: Boolean = false
    val folderStack = Stack<DriveData>()

    /**
     * Folders are told by metadata type; files by name through FileTypes, and a name it cannot
     * match, or whose mime type is neither video nor picture, gives Unknown.
     */
    fun classify(metadata: Metadata): MediaType {
        if (metadata is FolderMetadata) return MediaType.Folder
        FileTypes.find(metadata.name)?.let {
            if (FileTypes.isVideo(it.mimeType)) return MediaType.Video
            if (FileTypes.isPicture(it.mimeType)) return MediaType.Pic
        }
        return MediaType.Unknown
    }

    suspend fun downloadFile(item: DriveItem, callback: DriveDownloadCallback?) {
        callback?.start()
        // File existence alone counts as cached, so no network request is made.
        if (downloadCache.exists2(item)) {
            callback?.onComplete(downloadCache.toLocalMediaItem(item))
            callback?.onFinished()
            return
        }

        withContext(Dispatchers.IO) {
            currentItem = item
            currentStream = downloadCache.openOutputStream(item)
            if (currentStream == null) {
                callback?.onStatus(DownloadError.ERROR)
                callback?.onFinished()
                return@withContext
            }
            try {
                // Reset before the request; if cancelled is set while the download runs, the
                // failure below is not reported.
                cancelled = false
                val outputStream = currentStream
                currentCall = (client ?: throw IllegalStateException("Dropbox client not available")).files()
                    ?.download(item.id, (item.metadata as FileMetadata).rev)
                // Blocks this IO thread until the body is written to the stream, with progress
                // passed to DownloadProgressListener.
                currentCall?.download(
                    outputStream,
                    DownloadProgressListener(item, callback)
                )

                callback?.onComplete(downloadCache.toLocalMediaItem(item))
            } catch (ex: Exception) {
                if (!cancelled) {
                    ex.printStackTrace()
                    Log.e("DropboxController", "downloading failed!", ex)
                    // A full disk reports ERROR_STORAGE; a message containing "Stream Closed", or
                    // no message at all, sends no status; other failures send ERROR.
                    if (ex.message?.contains("no space left on device", true) == true)
                        callback?.onStatus(DownloadError.ERROR_STORAGE)
                    else if (ex.message?.contains("Stream Closed", true) == false)
                        callback?.onStatus(DownloadError.ERROR)
                }
                // The partial file is removed on every failure, cancelled or not, so exists2 does
                // not treat it as a finished download.
                downloadCache.delete(item)
            } finally {
                currentStream?.close()
            }
            callback?.onFinished()
        }
    }
}

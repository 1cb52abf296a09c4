package app.drive

import android.util.Log
import okhttp3.internal.closeQuietly

internal class DownloadFileCoroutine(
    private val item: DriveItem,
    private val callback: DriveDownloadCallback?,
) {
    fun download(): Unit? {
        GoogleDriveController.currentItem = item
        // Item and stream live on the shared controller, so a second download started at the same
        // time replaces them.
        GoogleDriveController.currentStream = GoogleDriveController.downloadCache.openOutputStream(item)
        if (GoogleDriveController.currentStream == null) {
            // This returns before the try, so onFinished is called here when the stream cannot be
            // opened.
            return callback?.onStatus(DownloadError.ERROR_STORAGE).also { callback?.onFinished() }
        }
        try {
            GoogleDriveController.cancelled = false
            if (GoogleDriveController.driveService == null) {
                callback?.onStatus(DownloadError.ERROR)
                GoogleDriveController.downloadCache.delete(item)
                return null
            }
            // With no driveService an error is reported and the cache file removed; the finally
            // block still runs. A finished download is handed on as a local item.
            return GoogleDriveController.driveService?.files()?.get(item.id)?.apply {
                mediaHttpDownloader?.setProgressListener(DownloadProgressListener(item, callback))
                // Each request fetches up to 2,000,000 bytes, so a 5,000,000-byte file takes three
                // requests.
                mediaHttpDownloader?.setChunkSize(2000000)
            }?.executeMediaAndDownloadTo(GoogleDriveController.currentStream)
                ?.let { callback?.onComplete(GoogleDriveController.downloadCache.toLocalMediaItem(item)) }
        } catch (e: Exception) {
            // A cancelled download closes the stream on purpose, so it is not reported
            if (!GoogleDriveController.cancelled) {
                e.printStackTrace()
                Log.e("GoogleDriveController", "downloading failed!", e)
                if (e.message?.contains(other = "no space left on device", ignoreCase = true) == true) {
                    callback?.onStatus(DownloadError.ERROR_STORAGE)
                } else if (e.message?.contains(other = "Stream Closed", ignoreCase = true) == false) {
                    callback?.onStatus(DownloadError.ERROR)
                }
            }
            // Any failure, including a cancel, removes the partial file from the cache.
            GoogleDriveController.downloadCache.delete(item)
            return Unit
        } finally {
            GoogleDriveController.currentStream?.closeQuietly()
            callback?.onFinished()
        }
    }
}

package app.drive

import com.dropbox.core.util.IOUtil
import com.google.api.client.googleapis.media.MediaHttpDownloader
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener

/**
 * Passes the progress of a cloud download to its callback: bytes written so far and the share of
 * the file, from 0 to 1. Serves the Dropbox SDK's and the Drive client's progress interfaces.
 */
class DownloadProgressListener(
    private val item: DriveItem,
    private val callback: DriveDownloadCallback?
) : IOUtil.ProgressListener, MediaHttpDownloaderProgressListener {

    override fun onProgress(bytesWritten: Long) {
        val share = if (item.size > 0) bytesWritten.toDouble() / item.size else 0.0
        callback?.onProgress(bytesWritten, share)
    }

    override fun progressChanged(downloader: MediaHttpDownloader) {
        val share = if (item.size > 0) downloader.numBytesDownloaded.toDouble() / item.size else downloader.progress
        callback?.onProgress(downloader.numBytesDownloaded, share)
    }
}

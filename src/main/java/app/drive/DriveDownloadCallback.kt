/*
 * Receives download events: start, an error status, progress per download id, the finished local
 * item, then a final finish signal.
 */
package app.drive

import remote.common.media.local.LocalMediaItem

interface DriveDownloadCallback {
    fun start()
    fun onStatus(status: DownloadError)
    fun onProgress(downloadId: Long, progress: Double)
    fun onComplete(item: LocalMediaItem)
    fun onFinished()
}

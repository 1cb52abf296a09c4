/*
 * Holds the Google Photos session state used by the drive code and downloads media items into a
 * local cache. FetchFilesBlock reads photosService and reads and writes nextPageToken, so the
 * service must be set before fetching. downloadFile either answers at once from downloadCache or
 * opens a cache output stream and enqueues an OkHttp call. That call's callbacks stream the body
 * into the file and report progress, completion, errors and finish to the DriveDownloadCallback.
 * The stream, call and cancelled flag are single fields on this object, so they describe only the
 * most recently started download.
 */
package app.drive

import android.os.Environment
import android.os.StatFs
import android.util.Log
import com.dalvevan.cast.universal.CastApp
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.api.services.photoslibrary.v1.PhotosLibrary
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response as HttpResponse

object GooglePhotosController {

    /**
     * Holds the next-page token written by FetchFilesBlock and is an empty string once no further
     * page was returned.
     */
    var nextPageToken: String = ""
    var photosService: PhotosLibrary? = null
    /**
     * As a lateinit property, reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: CastApp

    //google sign in account
    internal var account: GoogleSignInAccount? = null

    //DriveFileCache object
    internal lateinit var downloadCache: DriveFileCache

    // in-flight download call
    var downloadCall: Call? = null
    /**
     * Shared by the response callback and handleDownloadError, which both write to or close it.
     */
    var outputStream: FileOutputStream? = null
    /**
     * Reset at the start of every download. When it is true, handleDownloadError reports no status
     * but still deletes the cached file.
     */
    var cancelled = false

    /**
     * Built on first access, with PhotosSignInClientProvider acting as the lazy initializer.
     */
    val signInClient: GoogleSignInClient by lazy(PhotosSignInClientProvider())

    /**
     * Callback order is start, then any status, progress or completion calls, then onFinished. The
     * function returns once the call is enqueued, before the body is read.
     */
    suspend fun downloadFile(item: DriveItem, callback: DriveDownloadCallback?) {
        callback?.start()
        cancelled = false
        if (!downloadCache.exists2(item)) {
            withContext(Dispatchers.IO) {
                outputStream = downloadCache.openOutputStream(item)
                // A stream that cannot be opened ends the download with ERROR_STORAGE and
                // onFinished, and no request is made.
                if (outputStream == null) {
                    callback?.onStatus(DownloadError.ERROR_STORAGE)
                    callback?.onFinished()
                    return@withContext
                }
                val request = Request.Builder().run {
                    // downloadUrl must be non-null. Otherwise the NullPointerException escapes
                    // downloadFile after start has already been called.
                    url(item.downloadUrl!!)
                    addHeader("Connection", "close")
                    build()
                }
                // The enqueued call is kept on the controller so that the running request stays
                // reachable after this function returns.
                downloadCall = OkHttpClient().newCall(request).apply {
                    enqueue(object : Callback {
                        // Transport failures report an error and finish here, because onResponse
                        // is not called for them.
                        override fun onFailure(call: Call, e: IOException) {
                            handleDownloadError(item, e, callback)
                            callback?.onFinished()
                        }

                        override fun onResponse(call: Call, response: HttpResponse) {
                            try {
                                val buf = ByteArray(2048)
                                var bytesWritten: Long = 0
                                val contentLength = response.body?.contentLength() ?: 0L
                                val stats = StatFs(Environment.getDataDirectory().absolutePath)
                                // Free space is block size times available blocks. For example,
                                // 4096-byte blocks with 1000 free give 4,096,000 bytes, so a
                                // 5,000,000-byte body is refused with ERROR_STORAGE.
                                if (contentLength > stats.blockSizeLong * stats.availableBlocksLong) {
                                    callback?.onStatus(DownloadError.ERROR_STORAGE)
                                } else {
                                    response.body?.byteStream()?.let {
                                        var len: Int = it.read(buf)
                                        while (len != -1) {
                                            outputStream?.write(buf, 0, len)
                                            bytesWritten += len
                                            // Progress is a fraction of the announced length. For
                                            // example, 2048 of 8192 bytes gives 0.25.
                                            val progress: Double =
                                                bytesWritten.toDouble() / contentLength
                                            callback?.onProgress(contentLength, progress)
                                            len = it.read(buf)
                                        }
                                        outputStream?.flush()
                                        // onComplete fires only after the whole body is written. A
                                        // missing body skips it, but onFinished still fires from
                                        // the finally block.
                                        callback?.onComplete(downloadCache.toLocalMediaItem(item))
                                    }
                                    outputStream?.close()
                                }
                            } catch (e: Exception) {
                                handleDownloadError(item, e, callback)
                            } finally {
                                // Runs on every response path, so onFinished is delivered once
                                // however reading ended.
                                outputStream?.close()
                                response.close()
                                callback?.onFinished()
                            }
                        }
                    })
                }
            }
        } else {// File is cached.
            callback?.onComplete(downloadCache.toLocalMediaItem(item))
            callback?.onFinished()
        }
    }

    private fun handleDownloadError(
        driveItem: DriveItem,
        e: Exception,
        callback: DriveDownloadCallback?
    ) {
        if (!cancelled) {
            e.printStackTrace()
            Log.e("GooglePhotosController", "downloading failed!", e)
            // The match ignores case, so this message in any case maps to
            // ERROR_STORAGE.
            if (e.message?.contains("no space left on device", true) == true) {
                callback?.onStatus(DownloadError.ERROR_STORAGE)
            } else {
                callback?.onStatus(DownloadError.ERROR)
            }
        }
        // The partial cache file is deleted even for a cancelled download, so a later exists2
        // check does not treat it as cached.
        downloadCache.delete(driveItem)
        outputStream?.close()
    }
}

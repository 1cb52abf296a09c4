/*
 * Shared singleton state for Drive access: the service, the account, the folder paging stack, the
 * file cache, and the item and stream of the download in progress, which the download code reads
 * and writes directly. downloadFile hands out a cached copy at once; otherwise it runs the
 * download on the IO dispatcher.
 */
package app.drive

import com.dalvevan.cast.universal.CastApp
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.api.services.drive.Drive
import java.io.FileOutputStream
import java.util.Stack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GoogleDriveController {

    var driveService: Drive? = null
    var account: GoogleSignInAccount? = null
    internal val folderStack = Stack<DriveData>()
    /**
     * lazy calls the provider on first access, and the provider reads context, so context must be
     * set before signInClient is first used.
     */
    val signInClient: GoogleSignInClient by lazy(DriveSignInClientProvider())
    lateinit var context: CastApp
    lateinit var downloadCache: DriveFileCache
    var currentFolderId = ""
    /** The app's name, sent with every Drive request. */
    var appName = ""
    var currentItem: DriveItem? = null
    var currentStream: FileOutputStream? = null
    var cancelled = false

    suspend fun downloadFile(item: DriveItem, callback: DriveDownloadCallback?): Unit? {
        callback?.start()
        // Already cached: hand out the local copy without downloading
        if (downloadCache.exists2(item)) {
            callback?.onComplete(downloadCache.toLocalMediaItem(item))
            callback?.onFinished()
            return Unit
        }
        return withContext(Dispatchers.IO) {
            DownloadFileCoroutine(item, callback).download()
        }
    }
}

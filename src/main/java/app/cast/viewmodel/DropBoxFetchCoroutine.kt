/*
 * Lists the contents of the folder on top of pathStack. Without a bound Dropbox client, it reports
 * ERROR_NO_BIND_ACCOUNT at once and never leaves the caller's thread. Otherwise it runs
 * DropboxFetchFilesCoroutine on the IO dispatcher, which reports back through onFetchResult.
 */
package app.cast.viewmodel

import app.drive.DropboxController
import app.drive.DriveItem
import app.drive.FetchResult
import app.drive.DropboxFetchFilesCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DropBoxViewModel.dropBoxFetchCoroutine() {
    val parentId = pathStack.peek().fileId
    // Every outcome, including the no-account error, reaches the view model through this one
    // callback.
    val callback = { result: FetchResult<DriveItem> -> onFetchResult(result) }
    if (DropboxController.client == null) {
        callback.invoke(FetchResult(FetchResult.FetchStatus.ERROR_NO_BIND_ACCOUNT))
        return
    }
    withContext(Dispatchers.IO) { DropboxFetchFilesCoroutine(parentId, callback).fetchFiles() }
}

package app.cast.viewmodel

import app.drive.DropboxController
import app.drive.FetchResult
import app.drive.dropboxFetchFilesCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the folder on top of pathStack. Every outcome, including the missing-account error, goes
 * to onFetchResult.
 */
suspend fun DropBoxViewModel.dropBoxFetchCoroutine() {
    val parentId = pathStack.peek().fileId
    val callback = { result: FetchResult<*> -> onFetchResult(result) }
    if (DropboxController.appClient == null) {
        callback.invoke(FetchResult<Any>(FetchResult.Status.ERROR_NO_BIND_ACCOUNT))
    }
    withContext(Dispatchers.IO) { dropboxFetchFilesCoroutine(parentId, callback) }
}

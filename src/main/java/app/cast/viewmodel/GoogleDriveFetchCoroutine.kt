package app.cast.viewmodel

import app.drive.FetchResult
import app.drive.GoogleDriveController
import app.drive.fetchFilesCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GoogleDriveViewModel.googleDriveFetchCoroutine() {
    val parentId = pathStack.peek().fileId
    val callback = { result: FetchResult<*> -> onFetchResult(result) }
    // Without a drive service, this reports the unbound account and no IO fetch is made.
    if (GoogleDriveController.driveService == null) {
        callback.invoke(FetchResult<Any>(FetchResult.Status.ERROR_NO_BIND_ACCOUNT))
    } else withContext(Dispatchers.IO) { fetchFilesCoroutine(parentId, callback) }
}

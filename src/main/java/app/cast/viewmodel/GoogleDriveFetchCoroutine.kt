/*
 * Lists the contents of the Google Drive folder on top of pathStack. Without a built driveService,
 * it reports ERROR_NO_BIND_ACCOUNT immediately. Otherwise FetchFilesCoroutine runs on the IO
 * dispatcher and hands its results to onFetchResult.
 */
package app.cast.viewmodel

import app.drive.DriveItem
import app.drive.FetchResult
import app.drive.GoogleDriveController
import app.drive.FetchFilesCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GoogleDriveViewModel.googleDriveFetchCoroutine() {
    val parentId = pathStack.peek().fileId
    val callback = { result: FetchResult<DriveItem> -> onFetchResult(result) }
    if (GoogleDriveController.driveService == null) {
        callback.invoke(FetchResult(FetchResult.FetchStatus.ERROR_NO_BIND_ACCOUNT))
    } else withContext(Dispatchers.IO) { FetchFilesCoroutine(parentId, callback).fetch() }
}

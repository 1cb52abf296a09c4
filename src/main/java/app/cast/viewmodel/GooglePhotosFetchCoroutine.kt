/*
 * Fetches one page of the Google Photos library. Without photosService, it reports
 * ERROR_NO_BIND_ACCOUNT. A refresh clears nextPageToken before fetching. Without a refresh, an
 * empty token makes it report SUCCESS_NO_MORE without running a fetch. Otherwise FetchFilesBlock
 * runs on the IO dispatcher with the refresh flag.
 */
package app.cast.viewmodel

import app.drive.DriveItem
import app.drive.FetchResult
import app.drive.GooglePhotosController
import app.drive.FetchFilesBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GooglePhotosViewModel.googlePhotosFetchCoroutine(refresh: Boolean) {
    val callback = { result: FetchResult<DriveItem> -> onFetchResult(result) }
    if (GooglePhotosController.photosService == null) {
        callback.invoke(FetchResult(FetchResult.FetchStatus.ERROR_NO_BIND_ACCOUNT))
        return
    }
    if (refresh) {
        GooglePhotosController.nextPageToken = ""
    } else if (GooglePhotosController.nextPageToken.isEmpty()) {
        callback.invoke(FetchResult(FetchResult.FetchStatus.SUCCESS_NO_MORE))
        return
    }
    withContext(Dispatchers.IO) { FetchFilesBlock(callback, refresh).run() }
}
